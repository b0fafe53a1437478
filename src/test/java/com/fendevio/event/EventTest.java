/*
 * Checks EventDispatcher and JsaDispatcher. Listeners for a type run once each in the order added,
 * later ones still run after one throws, and listeners for other types are not called. Concurrent
 * adds and removes of one type lose nothing. The JsaDispatcher test checks that an event with no
 * actor runs on the caller, and that an event with one runs on that actor, where Actor.threadValue
 * names it.
 */
package com.fendevio.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.actor.Actor;
import com.fendevio.actor.executor.ExecutorPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EventTest {

	@Test
	void listenersRunOnceEachInOrderPastAFailingOne() throws Exception {
		EventDispatcher dispatcher = new EventDispatcher();
		List<String> calls = new ArrayList<String>();
		EventListener<Event<String>> first = e -> calls.add("first " + e.getSource() + " " + e.getRoleID());
		EventListener<Event<String>> failing = e -> {
			calls.add("failing");
			throw new IllegalStateException("listener fails");
		};
		EventListener<Event<String>> last = e -> calls.add("last " + (e.getDispatcher() == dispatcher));
		dispatcher.addEventListener("hit", first);
		dispatcher.addEventListener("hit", failing);
		// first is added a second time, but the expected calls show it runs only once.
		dispatcher.addEventListener("hit", first);
		dispatcher.addEventListener("hit", last);
		dispatcher.addEventListener("miss", last);
		// failing throws, yet last still runs, and the "miss" registration is not called.
		dispatcher.dispatchEvent(new Event<String>("r1", "hit", "sword"));
		assertEquals("[first sword r1, failing, last true]", calls.toString());

		calls.clear();
		dispatcher.removeEventListener("hit", failing);
		dispatcher.dispatchEvent(new Event<String>("r1", "hit", "axe"));
		assertEquals("[first axe r1, last true]", calls.toString());

		// Listeners added while another thread adds and removes one of the same type all stay.
		List<String> many = Collections.synchronizedList(new ArrayList<String>());
		EventListener<Event<String>> passing = e -> many.add("passing");
		// The churn thread adds and removes one listener 20000 times while this thread adds 20000
		// distinct ones of the same type.
		Thread churn = new Thread(() -> {
			for (int i = 0; i < 20000; i++) {
				dispatcher.addEventListener("crowd", passing);
				dispatcher.removeEventListener("crowd", passing);
			}
		});
		churn.start();
		for (int i = 0; i < 20000; i++) {
			dispatcher.addEventListener("crowd", e -> many.add("stays"));
		}
		churn.join();
		dispatcher.dispatchEvent(new Event<String>("r1", "crowd", "all"));
		// 20000 means every added listener stayed and passing, whose last operation was a removal,
		// is gone.
		assertEquals(20000, many.size());
	}

	@Test
	void aJsaDispatcherRunsListenersOnTheEventsActor() throws Exception {
		Actor actor = new Actor(ExecutorPool.getExecutors());
		List<String> threads = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch done = new CountDownLatch(2);
		JsaDispatcher dispatcher = new JsaDispatcher() {
			@Override
			protected Actor getActor(Event event) {
				// An event with no role gets no actor and is dispatched on the calling thread.
				return event.getRoleID() == null ? null : actor;
			}
		};
		dispatcher.addEventListener("move", e -> {
			// Actor.threadValue holds the actor the listener runs on, or null outside one.
			threads.add(Actor.threadValue.get() + " " + e.getRoleID());
			done.countDown();
		});
		dispatcher.dispatchEvent(new Event<Object>(null, "move", null));
		// Both fields are null, showing that the roleless event ran at once on this thread.
		assertEquals("[null null]", threads.toString());
		dispatcher.dispatchEvent(new Event<Object>("r2", "move", null));
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertTrue(threads.get(1).startsWith("com.fendevio.actor.Actor@"), threads.get(1));
		// threadValue is per thread, so the test thread never picks up the actor value.
		assertNull(Actor.threadValue.get());
	}
}
