/*
 * Adapts MINA's IoHandler callbacks to per-session IActionHandler objects. On sessionCreated it
 * wraps the IoSession in an ISession, builds an action handler for it, stores that handler as a
 * session attribute under HANDLER and registers the ISession with SessionManager by session id.
 * Every later callback fetches the handler from that attribute and forwards to it, so they rely on
 * sessionCreated having run first. sessionClosed unregisters the session before forwarding, and
 * sessionOpened is ignored.
 */
package com.fendevio.mina.handler.io;

import com.fendevio.mina.handler.IActionHandler;
import com.fendevio.mina.handler.IActionHandlerFactory;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.mina.session.SessionManager;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * Default IoHandler implements.
 *
 */
public class DefaultIoHandler implements IoHandler {

    /** Attribute key for ActionHandler. */
    public static final AttributeKey HANDLER = new AttributeKey(DefaultIoHandler.class, "handle");

    private ISessionFactory sessionFactory;

    private IActionHandlerFactory actionHandlerFactory;

    /**
     * Constructor.
     * 
     * @param sessionFactory
     * @param actionHandlerFactory
     */
    public DefaultIoHandler(ISessionFactory sessionFactory, IActionHandlerFactory actionHandlerFactory) {

        if (null == sessionFactory) {
            throw new NullPointerException("sessionFactory is null.");
        }
        if (null == actionHandlerFactory) {
            throw new NullPointerException("actionHandlerFactory is null.");
        }

        this.sessionFactory = sessionFactory;
        this.actionHandlerFactory = actionHandlerFactory;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.mina.core.service.IoHandler#exceptionCaught(org.apache.mina.core.session.IoSession,
     * java.lang.Throwable)
     */
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // The attribute is set only in sessionCreated; if that callback failed before
        // setAttribute, getAttribute returns null and this call throws NullPointerException.
        IActionHandler actionHandler = (IActionHandler) session.getAttribute(HANDLER);
        actionHandler.exceptionCaught(cause);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.mina.core.service.IoHandler#messageReceived(org.apache.mina.core.session.IoSession,
     * java.lang.Object)
     */
    public void messageReceived(IoSession session, Object message) throws Exception {
        IActionHandler actionHandler = (IActionHandler) session.getAttribute(HANDLER);
        actionHandler.messageReceived(message);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.mina.core.service.IoHandler#messageSent(org.apache.mina.core.session.IoSession,
     * java.lang.Object)
     */
    public void messageSent(IoSession session, Object message) throws Exception {
        IActionHandler actionHandler = (IActionHandler) session.getAttribute(HANDLER);
        actionHandler.messageSent(message);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.mina.core.service.IoHandler#sessionClosed(org.apache.mina.core.session.IoSession)
     */
    public void sessionClosed(IoSession session) throws Exception {
        // Removing by id before notifying means SessionManager no longer lists the session while
        // userExited runs, and the removal happens even if the handler throws.
        SessionManager.removeSession(session.getId());
        IActionHandler actionHandler = (IActionHandler) session.getAttribute(HANDLER);
        actionHandler.sessionClosed();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.mina.core.service.IoHandler#sessionCreated(org.apache.mina.core.session.IoSession)
     */
    public void sessionCreated(IoSession ioSession) throws Exception {
        // The ISession and its handler are built before anything is stored, so a factory failure
        // leaves neither an attribute nor a SessionManager entry.
        ISession session = sessionFactory.getSession(ioSession);
        IActionHandler actionHandler = actionHandlerFactory.getActionHandler(session);
        ioSession.setAttribute(HANDLER, actionHandler);
        // Keyed by the MINA session id, the same key sessionClosed uses to remove it.
        SessionManager.putSession(ioSession.getId(), session);
        // userEntered runs last, once the handler is reachable through the attribute and the
        // session through SessionManager.
        actionHandler.sessionCreated();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.mina.core.service.IoHandler#sessionIdle(org.apache.mina.core.session.IoSession,
     * org.apache.mina.core.session.IdleStatus)
     */
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        // The IdleStatus is dropped, so every kind of idleness reaches the helper as the same
        // userIdle call.
        IActionHandler actionHandler = (IActionHandler) session.getAttribute(HANDLER);
        actionHandler.sessionIdle();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.mina.core.service.IoHandler#sessionOpened(org.apache.mina.core.session.IoSession)
     */
    public void sessionOpened(IoSession session) throws Exception {
        // do nothing.
    }

}
