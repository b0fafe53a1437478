/*
 * Binds one session to one IActionHandlerHelper and forwards each connection event to the helper
 * with that session added. The lifecycle events are renamed on the way: creation becomes
 * userEntered, closing becomes userExited and idle becomes userIdle. Both references are fixed at
 * construction, so a handler never switches session or helper.
 */
package com.fendevio.mina.handler.impl;

import com.fendevio.mina.handler.IActionHandler;
import com.fendevio.mina.handler.IActionHandlerHelper;
import com.fendevio.mina.session.ISession;

public class DefaultActionHandler implements IActionHandler {

    /** Session */
    private ISession session;

    /** ActionHanlderHelper */
    private IActionHandlerHelper handlerHelper = null;

    /**
     * Constructor
     * 
     * @param session
     * @param handlerHelper
     */
    public DefaultActionHandler(ISession session, IActionHandlerHelper handlerHelper) {

        // Rejecting nulls here keeps every forwarding method free of checks, and
        // DefaultIoHandler.sessionCreated then throws before it stores the handler as a session
        // attribute.
        if (null == session) {
            throw new NullPointerException("session can't be null.");
        }

        if (null == handlerHelper) {
            throw new NullPointerException("handlerHelper can't be null.");
        }

        this.session = session;
        this.handlerHelper = handlerHelper;
    }

    @Override
    public void exceptionCaught(Throwable cause) throws Exception {
        handlerHelper.exceptionCaught(session, cause);
    }

    @Override
    public void messageReceived(Object message) throws Exception {
        handlerHelper.messageReceived(session, message);
    }

    @Override
    public void sessionClosed() throws Exception {
        handlerHelper.userExited(session);
    }

    @Override
    public void sessionCreated() throws Exception {
        handlerHelper.userEntered(session);
    }

    @Override
    public void messageSent(Object message) throws Exception {
        handlerHelper.messageSent(session, message);
    }

    @Override
    public void sessionIdle() throws Exception {
        handlerHelper.userIdle(session);
    }

    @Override
    public void inputClosed() throws Exception {
        handlerHelper.inputClosed(session);
    }

}
