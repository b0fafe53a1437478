package com.fendevio.mina.handler;

import com.fendevio.mina.session.ISession;

/**
 * An helper interface for <code>IoHandler</code>.
 *
 */
public interface IActionHandlerHelper {

    /**
     * User entered.
     * 
     * @param session
     * @throws Exception
     */
    void userEntered(ISession session) throws Exception;

    /**
     * A exception caught.
     * 
     * @param session
     * @param cause
     * @throws Exception
     */
    void exceptionCaught(ISession session, Throwable cause) throws Exception;

    /**
     * Invoked when a message received.
     * 
     * @param session
     * @param message
     * @throws Exception
     */
    void messageReceived(ISession session, Object message) throws Exception;

    /**
     * User left or something happens.
     * 
     * @param session
     * @throws Exception
     */
    void userExited(ISession session) throws Exception;

    /**
     * when error happens, call this method.
     * 
     * @param session
     * @param msg
     * @param errorMsg
     */
    void doError(ISession session, Object msg, Throwable errorMsg);

    /**
     * When a message sent.
     * 
     * @param session
     * @param message
     * @throws Exception
     */
    void messageSent(ISession session, Object message) throws Exception;

    /**
     * User idle
     * 
     * @param session
     * @throws Exception
     */
    public void userIdle(ISession session) throws Exception;

    /**
     * input closed.
     * 
     * @param session
     * @throws Exception
     */
    void inputClosed(ISession session) throws Exception;
}
