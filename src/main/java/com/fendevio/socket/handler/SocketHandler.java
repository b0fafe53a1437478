/*
 * Declares the callbacks a socket handler receives over a session's life: creation, each message
 * read and written, idle periods, errors and closing.
 */
package com.fendevio.socket.handler;

import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.session.Session;

public interface SocketHandler {
	void exception(Session session, Throwable throwable);

	void read(Session session, YfsMessage message);

	void close(Session session, String socketInfo);

	void create(Session session, String socketInfo);

	void write(Session session, YfsMessage message);

	void idle(Session session, SocketConstant.IdleStatus status);
}
