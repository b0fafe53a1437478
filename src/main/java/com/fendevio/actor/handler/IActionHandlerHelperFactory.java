/*
 * Supplies a helper each time a new action handler is built.
 */
package com.fendevio.actor.handler;

public interface IActionHandlerHelperFactory {
	public IActionHandlerHelper getActionHandlerHelper();
}
