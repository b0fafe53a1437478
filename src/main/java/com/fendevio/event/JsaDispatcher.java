/*
 * Dispatcher that can run each listener on an actor's queue: when getActor returns an actor, a
 * worker carrying the listener and event is queued there. Otherwise the listener runs at once on
 * the calling thread.
 */
package com.fendevio.event;

import com.fendevio.actor.Actor;
import com.fendevio.actor.log.FendevioLog;
import com.fendevio.actor.runnable.AbsWorker;

public class JsaDispatcher extends EventDispatcher {

	@Override
	protected final void onDispatch(final EventListener listener, final Event event) {
		Actor actor = getActor(event);
		if (actor != null) {
			JsaWorker worker = new JsaWorker(actor);
			worker.setEvent(event);
			worker.setListener(listener);
			worker.executeByQueue();
		} else {
			handle(listener, event);
		}

	}

	private void handle(EventListener listener, Event event) {
		try {
			listener.onEvent(event);
		} catch(Throwable e) {
			FendevioLog.error("JsaDispatcher.handle:", e);
		}
	}

	/**
	 * Returns null here, so unless a subclass overrides it every listener runs synchronously.
	 */
	protected Actor getActor(Event event) {
		return null;
	}

	private class JsaWorker extends AbsWorker {

		private EventListener listener;
		private Event event;

		public JsaWorker(Actor actor) {
			super(actor);
		}

		@Override
		protected void execute() {
			JsaDispatcher.this.handle(listener, event);
		}

		public void setListener(EventListener listener) {
			this.listener = listener;
		}

		public void setEvent(Event event) {
			this.event = event;
		}
	}
}
