/*
 * Keeps a listener list per event type and calls each matching listener in dispatchEvent, logging
 * any exception so one failing listener does not stop the rest.
 */
package com.fendevio.event;

import com.fendevio.actor.log.FendevioLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {

	/**
	 * Entries are never removed, so hasEventListener stays true for a type even after all its
	 * listeners are removed.
	 */
	private Map<String, List<EventListener<?>>> listeners = new ConcurrentHashMap<String, List<EventListener<?>>>();

	public void addEventListener(String type, EventListener<?> listener) {
		if(listener == null) {
			throw new NullPointerException("listener is null on invoke addEventListener method,pls check it !");
		}
		List<EventListener<?>> queue = listeners.get(type);
		if (queue == null) {
			synchronized (this) {
				queue = listeners.get(type);
				// Re-checked under the lock so two threads adding the first listener of a type
				// share one list.
				if (queue == null) {
					queue = new CopyOnWriteArrayList<EventListener<?>>();
					listeners.put(type, queue);
				}
			}
		}
		if ( !queue.contains(listener)) {
			synchronized (this) {
				// Duplicate registration is ignored; checking again under the lock stops two
				// threads from adding the same listener twice.
				if ( !queue.contains(listener)) {
					queue.add(listener);
				}
			}
		}
	}

	public void removeEventListener(String type, EventListener<?> listener) {
		if(listener == null) {
			return;
		}
		List<EventListener<?>> queue = listeners.get(type);
		if (queue != null) {
			queue.remove(listener);
		}
	}

	public void dispatchEvent(Event event) {
		event.setDispatcher(this);
		List<EventListener<?>> queue = listeners.get(event.getType());
		if (queue != null) {
			EventListener<?>[] listeners = new EventListener[0];
			// Works on an array snapshot, so listeners added or removed during dispatch take
			// effect only on the next event.
			listeners = queue.toArray(listeners);
			for (int i = 0; i < listeners.length; i++) {
				EventListener listener = listeners[i];
				try {
					onDispatch(listener, event);
				} catch (Exception e) {
					FendevioLog.error("EventDispatcher.dispatchEvent:", e);
				}
			}
		}
	}

	protected void onDispatch(EventListener listener, Event event) {
		try {
			listener.onEvent(event);
		} catch (Exception e) {
			FendevioLog.error("EventDispatcher.onDispatch:", e);
		}
	}

	public boolean hasEventListener(String type) {
		return listeners.containsKey(type);
	}

}
