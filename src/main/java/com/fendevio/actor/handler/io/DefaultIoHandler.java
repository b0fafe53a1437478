/*
 * MINA IoHandler that binds one action handler to each connection and delegates every event to it.
 * sessionCreated wraps the IoSession in an ISession, builds the action handler, stores it under
 * the HANDLER attribute and registers the session in SessionManager. Later events read that
 * attribute back, and sessionClosed calls the handler before removing the session from the
 * manager.
 */
package com.fendevio.actor.handler.io;

import com.fendevio.actor.handler.IActionHandler;
import com.fendevio.actor.handler.IActionHandlerFactory;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.mina.session.SessionManager;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class DefaultIoHandler implements IoHandler {

	/**
	 * Key under which each IoSession keeps its action handler.
	 */
	public final static AttributeKey HANDLER = new AttributeKey(
			DefaultIoHandler.class, "handle");

	private ISessionFactory sessionFactory;

	private IActionHandlerFactory actionHandlerFactory;

	public DefaultIoHandler(ISessionFactory sessionFactory,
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

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		IActionHandler actionHandler = (IActionHandler) session
				.getAttribute(HANDLER);
		actionHandler.exceptionCaught(cause);

	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		IActionHandler actionHandler = (IActionHandler) session
				.getAttribute(HANDLER);
		actionHandler.messageReceived(message);
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		IActionHandler actionHandler = (IActionHandler) session
				.getAttribute(HANDLER);
		actionHandler.messageSent(message);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		IActionHandler actionHandler = (IActionHandler) session
				.getAttribute(HANDLER);
		actionHandler.sessionClosed();
		// Removal happens after the handler's sessionClosed, so the session is still registered
		// while that runs; if it throws, removal is skipped.
		SessionManager.removeSession(session.getId());
	}

	@Override
	public void sessionCreated(IoSession ioSession) throws Exception {
		ISession session = this.sessionFactory.getSession(ioSession);
		IActionHandler actionHandler = actionHandlerFactory
				.getActionHandler(session);
		// The handler is stored before it is called, so every later callback on this session can
		// read it back.
		ioSession.setAttribute(HANDLER, actionHandler);
		actionHandler.sessionCreated();
		// Registration happens only after the handler's sessionCreated returns; if that call
		// throws, the session is never put into SessionManager.
		SessionManager.putSession(ioSession.getId(), session);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		IActionHandler actionHandler = (IActionHandler) session
				.getAttribute(HANDLER);
		actionHandler.sessionIdle();
	}

	@Override
	public void sessionOpened(IoSession ioSession) throws Exception {

	}
}
