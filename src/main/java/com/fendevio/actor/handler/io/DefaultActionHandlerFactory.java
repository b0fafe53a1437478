/*
 * Builds a DefaultActionHandler for each session and asks the helper factory for a helper every
 * time, so whether sessions share a helper depends on that factory.
 */
package com.fendevio.actor.handler.io;

import com.fendevio.actor.handler.IActionHandler;
import com.fendevio.actor.handler.IActionHandlerFactory;
import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.session.ISession;

public class DefaultActionHandlerFactory implements IActionHandlerFactory {

	private IActionHandlerHelperFactory helperFactory;

	public DefaultActionHandlerFactory(
			IActionHandlerHelperFactory helperFactory) {
		this.helperFactory = helperFactory;
	}

	@Override
	public IActionHandler getActionHandler(ISession session) {
		return new DefaultActionHandler(session, helperFactory
				.getActionHandlerHelper());
	}
}
