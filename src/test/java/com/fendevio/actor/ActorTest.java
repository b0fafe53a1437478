/*
 * Checks the Actor mailbox. Workers added from several threads run one at a time and in each
 * producer's order, a failing worker does not stop later ones, and executePrior jumps the queue. A
 * second test forces the race in which a message arrives just as the running worker finds the
 * mailbox empty. It does this by swapping the private mailbox for a deque whose isEmpty injects a
 * producer. In each test a first worker blocked on a latch holds the actor, so everything else
 * queues behind it.
 */
package com.fendevio.actor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.actor.executor.ExecutorPool;
import com.fendevio.actor.runnable.AbsWorker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ActorTest {

	/**
	 * Wraps a Runnable in an AbsWorker bound to the given actor.
	 */
	static AbsWorker work(Actor actor, Runnable body) {
		return new AbsWorker(actor) {
			@Override
			protected void execute() {
				body.run();
			}
		};
	}

	@Test
	void workRunsOneAtATimeInMailboxOrderAndSurvivesFailures() throws Exception {
		Actor actor = new Actor(ExecutorPool.getExecutors());
		List<Integer> done = Collections.synchronizedList(new ArrayList<Integer>());
		AtomicInteger running = new AtomicInteger();
		CountDownLatch gate = new CountDownLatch(1);
		CountDownLatch finished = new CountDownLatch(1);
		// Blocks on the gate, so the 1000 producer workers pile up in the mailbox until
		// gate.countDown.
		actor.addToBox(work(actor, () -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}));
		Thread[] producers = new Thread[4];
		for (int p = 0; p < producers.length; p++) {
			// base tags each item with its producer: n / 1000 gives the producer index back, so n
			// = 2117 belongs to producer 2.
			final int base = p * 1000;
			producers[p] = new Thread(() -> {
				for (int i = 0; i < 250; i++) {
					final int n = base + i;
					ActorExecutor.execute(actor, work(actor, () -> {
						// running must go from 0 to 1 on every entry; a value of 2 would mean two
						// workers overlapped.
						assertEquals(1, running.incrementAndGet());
						done.add(n);
						running.decrementAndGet();
						// Item 7 is recorded before it throws, and every later item must still
						// run.
						if (n == 7) {
							throw new IllegalStateException("worker 7 fails");
						}
					}));
				}
			});
			producers[p].start();
		}
		for (Thread producer : producers) {
			producer.join();
		}
		// executePrior places -1 ahead of all queued work, so it runs first and lands at index 0
		// although it was added last.
		work(actor, () -> done.add(-1)).executePrior();
		// Appended behind all the others, so its countDown signals that every earlier worker has
		// run.
		work(actor, finished::countDown).executeByQueue();
		gate.countDown();
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		// 4 producers times 250 items, plus the -1, gives 1001; the gate and latch workers add
		// nothing to done.
		assertEquals(1001, done.size());
		assertEquals(-1, (int) done.get(0));
		// Within each producer's items, the numbers must rise in the order they ran.
		for (int p = 0; p < 4; p++) {
			int last = -1;
			for (int n : done) {
				if (n >= 0 && n / 1000 == p) {
					assertTrue(n > last, "producer " + p + " out of order");
					last = n;
				}
			}
		}
	}

	@Test
	void aMessageAddedAsTheWorkerFindsTheMailboxEmptyStillRuns() throws Exception {
		Actor actor = new Actor(ExecutorPool.getExecutors());
		CountDownLatch ran = new CountDownLatch(1);
		AbsWorker late = work(actor, ran::countDown);
		AtomicInteger lockedChecks = new AtomicInteger();
		// The first time the worker finds the mailbox empty under the actor's lock, another thread
		// adds a message before the answer is returned.
		Field mbox = Actor.class.getDeclaredField("mbox");
		// Replaces the private mbox field by reflection with a deque subclass that injects the
		// race.
		mbox.setAccessible(true);
		mbox.set(actor, new ConcurrentLinkedDeque<AbsWorker>() {
			@Override
			public boolean isEmpty() {
				boolean empty = super.isEmpty();
				// holdsLock limits the injection to a check made under the actor's monitor, and
				// the counter limits it to the first such check.
				if (empty && Thread.holdsLock(actor) && lockedChecks.incrementAndGet() == 1) {
					Thread producer = new Thread(() -> actor.addToBox(late));
					producer.start();
					try {
						// join makes sure the late message is in the deque before isEmpty returns
						// true.
						producer.join();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
				return empty;
			}
		});
		// This empty worker starts the run whose emptiness check triggers the late add; the test
		// passes only if the late worker runs anyway.
		actor.addToBox(work(actor, () -> {
		}));
		assertTrue(ran.await(5, TimeUnit.SECONDS), "the late message never ran");
	}
}
