/*
 * Callbacks a socket user implements for session open, idle, close, sent and received messages,
 * and exceptions, plus idle-time setup. YfsSocketHandlerAdapter calls initIdleStatus and then
 * reads getIdleStatus for all three idle kinds when it builds a Netty 4 config.
 */
package com.fendevio.socket;

import com.fendevio.socket.session.YfsIdleStatus;
import com.fendevio.socket.session.YfsSession;

public interface YfsSocketHandler {
	
	public void yfsSessionOpened(YfsSession session) throws Exception;

	public void yfsSessionIdle(YfsSession session, YfsIdleStatus status) throws Exception;

	public void yfsSessionClosed(YfsSession session) throws Exception;

	public void yfsMessageSent(YfsSession session, YfsMessage message)
			throws Exception;

	public void yfsMessageReceived(YfsSession session, YfsMessage message)
			throws Exception;

	public void yfsExceptionCaught(YfsSession session, Throwable cause)
			throws Exception;
	
	public void initIdleStatus() throws Exception;
	
	public int getIdleStatus(YfsIdleStatus status) throws Exception;
	
}
