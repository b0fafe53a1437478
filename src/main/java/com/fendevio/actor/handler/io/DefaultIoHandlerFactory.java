/*
 * Builds DefaultIoHandler instances, and every handler shares this factory's session factory and
 * action handler factory. The second constructor wraps a helper factory in a
 * DefaultActionHandlerFactory, so callers can supply either level of factory.
 */
package com.fendevio.actor.handler.io;

import com.fendevio.actor.handler.IActionHandlerFactory;
import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.handler.IIoHandlerFactory;
import com.fendevio.mina.session.ISessionFactory;

import org.apache.mina.core.service.IoHandler;

public class DefaultIoHandlerFactory implements IIoHandlerFactory {

	private ISessionFactory sessionFactory;

	private IActionHandlerFactory actionHandlerFactory;

	/**
	 * A null argument fails here with NullPointerException naming it, instead of failing later on
	 * the first connection.
	 */
	public DefaultIoHandlerFactory(ISessionFactory sessionFactory,
			IActionHandlerFactory actionHandlerFactory) {
		if (null == sessionFactory) {
			throw new NullPointerException("sessionFactory is null.");
		}
		if (null == actionHandlerFactory) {
			throw new NullPointerException("actionHandlerFactory is null.");
		}
		this.sessionFactory = sessionFactory;
		this.actionHandlerFactory = actionHandlerFactory;
	}

	public DefaultIoHandlerFactory(ISessionFactory sessionFactory,
			IActionHandlerHelperFactory handlerHelperFactory) {
		if (null == sessionFactory) {
			throw new NullPointerException("sessionFactory is null.");
		}
		if (null == handlerHelperFactory) {
			throw new NullPointerException("handlerHelperFactory is null.");
		}
		this.sessionFactory = sessionFactory;
		this.actionHandlerFactory = new DefaultActionHandlerFactory(
				handlerHelperFactory);
	}

	@Override
	public IoHandler getIoHandler() {
		return new DefaultIoHandler(this.sessionFactory,
				this.actionHandlerFactory);
	}

}
