/*
 * Callback for one event type; exceptions it throws are caught and logged by the dispatcher.
 */
package com.fendevio.event;

public interface EventListener<T extends Event<?>> {

	public void onEvent(T event) throws Exception;

}
