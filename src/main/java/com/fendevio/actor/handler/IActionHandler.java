/*
 * Per-session callback contract. DefaultIoHandler forwards each network event to the handler
 * stored on that session, so no session argument is passed because the handler already holds its
 * own.
 */
package com.fendevio.actor.handler;

/**
 * <p>IActionHandler is the place where you process incoming messages.</p>
 *
 */

public interface IActionHandler {
    
    public void sessionCreated() throws Exception;

    public void sessionClosed() throws Exception;
   
    public void exceptionCaught(Throwable cause) throws Exception;

    public void messageReceived(Object message) throws Exception;

    public void messageSent(Object message) throws Exception;

    public void sessionIdle() throws Exception;
}
