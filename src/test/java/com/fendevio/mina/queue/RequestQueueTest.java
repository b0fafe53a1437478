/*
 * Drives a RequestQueue with proxy sessions and helpers and an executor that records each command
 * and throws for "fail". It checks that a closed session's request is skipped, that a failure
 * reaches the helper's doError, that shutdown finishes within 30 seconds once all queued work has
 * run, and that a queue built with 0 also shuts down.
 */
package com.fendevio.mina.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.fendevio.actor.context.impl.DefaultMessageContext;
import com.fendevio.actor.executor.IExecutor;
import com.fendevio.actor.handler.IActionHandlerHelper;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.msg.Message;
import com.fendevio.mina.session.ISession;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class RequestQueueTest {

	final BlockingQueue<String> ran = new LinkedBlockingQueue<String>();
	final BlockingQueue<String> errors = new LinkedBlockingQueue<String>();

	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(RequestQueueTest.class.getClassLoader(), new Class<?>[] { type }, handler));
	}

	private DefaultMessageContext context(String command, boolean connected) {
		DefaultMessageContext context = new DefaultMessageContext();
		context.setMessage(new Message(command, null));
		// The session proxy answers isConnected with the given flag and null for every other
		// method.
		context.setSession(proxy(ISession.class, (p, m, a) -> m.getName().equals("isConnected") ? connected : null));
		context.setActionHandlerHelper(proxy(IActionHandlerHelper.class, (p, m, a) -> {
			if (m.getName().equals("doError")) {
				// doError receives the message as a[1] and the throwable as a[2], recorded as
				// "command:message", for example "fail:boom".
				errors.add(((IMessage) a[1]).getCommand() + ":" + ((Throwable) a[2]).getMessage());
			}
			return null;
		}));
		return context;
	}

	@Test
	void runsOpenSessionsReportsFailuresAndDrainsOnShutdown() throws Exception {
		IExecutor<IMessage> executor = context -> {
			String command = context.getMessage().getCommand();
			if (command.equals("fail")) {
				throw new IllegalStateException("boom");
			}
			ran.add(command);
		};
		RequestQueue queue = new RequestQueue(executor, 2);
		queue.addToQueue(context("closed", false));
		queue.addToQueue(context("fail", true));
		for (int i = 0; i < 5; i++) {
			queue.addToQueue(context("open", true));
		}
		assertEquals("fail:boom", errors.poll(10, TimeUnit.SECONDS));
		// assertTimeoutPreemptively runs shutdown on another thread and fails after 30 seconds, so
		// a hanging shutdown fails the test instead of blocking it.
		assertTimeoutPreemptively(Duration.ofSeconds(30), queue::shutdown);
		// Only the five "open" requests ran: "closed" was skipped and "fail" threw.
		assertEquals(5, ran.size());
		assertEquals(0, queue.getQueueSize());
		// Only the single failure was reported.
		assertNull(errors.poll());
		RequestQueue single = new RequestQueue(executor, 0);
		assertTimeoutPreemptively(Duration.ofSeconds(30), single::shutdown);
	}
}
