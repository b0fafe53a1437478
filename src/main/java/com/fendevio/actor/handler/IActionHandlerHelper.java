/*
 * Session-aware callbacks that DefaultActionHandler calls with its session for each event. doError
 * is the only method that cannot throw, and it receives failures from Worker.
 */
package com.fendevio.actor.handler;

import com.fendevio.mina.session.ISession;

public interface IActionHandlerHelper {
	
    public void userEntered(ISession session) throws Exception;
    
    public void userExited(ISession session) throws Exception;
    
    public void exceptionCaught(ISession session, Throwable cause) throws Exception;
    
    public void messageReceived(ISession session, Object message) throws Exception;
    
    public void doError(ISession session, Object message, Throwable cause);
    
    public void messageSent(ISession session, Object message) throws Exception;
    
    public void userIdle(ISession session) throws Exception;
}
