/*
 * Captures System.err in a buffer for each test and polls it for marked lines. One test sends
 * every level through the mina logger and FendevioLog and checks their order. The other queues an
 * actor-bound logger's calls behind a worker blocked on a latch, and checks that they come out in
 * mailbox order with a worker's own output between them.
 */
package com.fendevio.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.actor.Actor;
import com.fendevio.actor.executor.ExecutorPool;
import com.fendevio.actor.log.FendevioLog;
import com.fendevio.actor.log.ILogger;
import com.fendevio.actor.runnable.AbsWorker;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** slf4j-simple writes to System.err; the test reads it there. */
class LoggingTest {

	final ByteArrayOutputStream captured = new ByteArrayOutputStream();
	PrintStream original;

	@BeforeEach
	void capture() {
		// Saved so that restore can put the real stream back after each test.
		original = System.err;
		System.setErr(new PrintStream(captured, true));
	}

	@AfterEach
	void restore() {
		// Restores stderr even when a test failed.
		System.setErr(original);
	}

	/** The captured lines that contain marker, waiting up to 10 s for count of them. */
	List<String> lines(String marker, int count) throws InterruptedException {
		List<String> found = new ArrayList<String>();
		// At most 100 tries of 100 ms, about 10 s, ending early once count lines are found; count
		// 0 returns after a single sleep.
		for (int tries = 0; tries < 100 && found.size() < count; tries++) {
			Thread.sleep(100);
			// Each try rescans the whole buffer, so lines are never counted twice.
			found.clear();
			for (String line : captured.toString().split("\n")) {
				if (line.contains(marker)) {
					// Strips a leading bracketed prefix, so "[main] INFO x - m" becomes "INFO x -
					// m".
					found.add(line.replaceAll("^\\[[^\\]]*\\] ", ""));
				}
			}
		}
		return found;
	}

	@Test
	void fendevioLogAndMinaLoggersWriteEveryLevelInOrder() throws Exception {
		com.fendevio.mina.log.ILogger mina = com.fendevio.mina.log.LoggerFactory.getLogger("fendevio.test.mina");
		mina.debug("mark-m 1");
		mina.info("mark-m 2");
		mina.warn("mark-m 3", new IllegalStateException("cause"));
		mina.error("mark-m 4");
		FendevioLog.info("mark-f 5");
		FendevioLog.warn("mark-f 6");
		FendevioLog.error("mark-f 7", new IllegalStateException("cause"));
		List<String> lines = lines("mark-", 7);
		// Expects all seven lines in call order with their level and logger name; the throwables
		// passed to warn and error are checked through the stack text below.
		assertEquals("[DEBUG fendevio.test.mina - mark-m 1, INFO fendevio.test.mina - mark-m 2, "
				+ "WARN fendevio.test.mina - mark-m 3, ERROR fendevio.test.mina - mark-m 4, "
				+ "INFO com.fendevio.actor.log.FendevioLog - mark-f 5, WARN com.fendevio.actor.log.FendevioLog - mark-f 6, "
				+ "ERROR com.fendevio.actor.log.FendevioLog - mark-f 7]", lines.toString());
		assertTrue(captured.toString().contains("IllegalStateException: cause"));
	}

	@Test
	void anActorLoggerWritesInMailboxOrder() throws Exception {
		Actor actor = new Actor(ExecutorPool.getExecutors());
		CountDownLatch gate = new CountDownLatch(1);
		// Holds the actor until gate.countDown, so everything after queues in its mailbox.
		actor.addToBox(new AbsWorker(actor) {
			@Override
			protected void execute() {
				try {
					gate.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// A logger bound to the actor: its calls join the mailbox instead of writing at once.
		ILogger log = com.fendevio.actor.log.LoggerFactory.getLogger("fendevio.test.actor", actor);
		log.debug("mark-a 1");
		actor.addToBox(new AbsWorker(actor) {
			@Override
			protected void execute() {
				System.err.println("mark-a 2 work");
			}
		});
		log.error("mark-a 3");
		// After 200 ms nothing marked may appear, which shows the log calls are waiting behind the
		// blocked worker.
		Thread.sleep(200);
		assertTrue(lines("mark-a", 0).isEmpty());
		gate.countDown();
		// The debug line, the worker's println and the error line appear in the order they were
		// added to the mailbox.
		assertEquals("[DEBUG fendevio.test.actor - mark-a 1, mark-a 2 work, ERROR fendevio.test.actor - mark-a 3]",
				lines("mark-a", 3).toString());
		assertTrue(log.isDebugEnabled());
	}
}
