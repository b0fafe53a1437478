/*
 * Adapts MINA session events to the configured socket handler by wrapping each IoSession through
 * Mina2Session.getSession and forwarding the event. Create and close calls carry the config id,
 * and idle calls carry a mapped idle status. Received and sent messages are cast to YfsMessage, so
 * the codec filter must produce that type. When a session closes in client mode with auto-connect
 * on, Mina2Client.reconnect is called with the same config.
 */
package com.fendevio.socket.server.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.SocketConfig;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.client.mina2.Mina2Client;
import com.fendevio.socket.session.Mina2Session;
import com.fendevio.socket.session.Session;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class Mina2Hander implements IoHandler {
	/**
	 * Supplies the target handler, the id passed on create and close, and the socket state and
	 * auto-connect flag checked on close.
	 */
	private SocketConfig socketConfig;

	public Mina2Hander(SocketConfig socketConfig) {
		this.socketConfig = socketConfig;
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		Session ses = Mina2Session.getSession(session);
		ses.putData(SocketConstant.SESSION_SOCKET_CONFIG_FLAG, ses);
		this.socketConfig.getHandler().create(ses, this.socketConfig.getId());
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {

	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		// A throwing close handler is only logged, so the reconnect check below still runs.
		try {
			Session ses = Mina2Session.getSession(session);
			this.socketConfig.getHandler().close(ses, this.socketConfig.getId());
		} catch (Throwable e) {
			FendevioLog.error("session close error:", e);
		}
		// Only client-state configs with auto-connect reconnect; a closed server-side session ends
		// here.
		if (SocketConstant.SocketState.CLIENT_STATE == this.socketConfig.getSocketState()) {
			if (this.socketConfig.isAutoConnect()) {
				Mina2Client.reconnect(this.socketConfig);
			}
		}
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		Session ses = Mina2Session.getSession(session);
		// Stays null if MINA reports a status other than the three mapped kinds, and the handler
		// then receives null.
		SocketConstant.IdleStatus idle = null;
		if (IdleStatus.BOTH_IDLE.equals(status)) {
			idle = SocketConstant.IdleStatus.ALL_IDLE;
		} else if (IdleStatus.READER_IDLE.equals(status)) {
			idle = SocketConstant.IdleStatus.READ_IDLE;
		} else if (IdleStatus.WRITER_IDLE.equals(status)) {
			idle = SocketConstant.IdleStatus.WRITE_IDLE;
		}
		this.socketConfig.getHandler().idle(ses, idle);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		Session ses = Mina2Session.getSession(session);
		this.socketConfig.getHandler().exception(ses, cause);
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		Session ses = Mina2Session.getSession(session);
		// Any object that is not a YfsMessage fails this cast with ClassCastException.
		this.socketConfig.getHandler().read(ses, (YfsMessage) message);
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		Session ses = Mina2Session.getSession(session);
		// Fires once MINA has finished writing; the same cast applies as for reads.
		this.socketConfig.getHandler().write(ses, (YfsMessage) message);
	}

}
