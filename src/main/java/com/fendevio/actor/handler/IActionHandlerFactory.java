/*
 * Builds the action handler bound to one newly created session.
 */
package com.fendevio.actor.handler;

import com.fendevio.mina.session.ISession;

public interface IActionHandlerFactory {
	public IActionHandler getActionHandler(ISession session);
}
