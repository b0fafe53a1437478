package com.fendevio.socket;

import com.fendevio.socket.session.YfsIdleStatus;
import com.fendevio.socket.session.YfsSessionTransformation;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * Turns MINA IoHandler events into the yfs callbacks; subclasses supply those.
 */
public abstract class YfsSocketHandlerAdapter implements YfsSocketHandler {
	
	private YfsSocket reconnectSocket;
	
	public void setReconnectSocket(YfsSocket socket){
		this.reconnectSocket = socket;
	}
	
	public YfsSocket getReconnectSocket() {
		return reconnectSocket;
	}

	/**
	 * Each event wraps the MINA session with YfsSessionTransformation before calling the matching
	 * yfs method.
	 */
	public IoHandler getMina2Handler() {
		return mina2Handler;
	}
	
	//把mina2的事件转给yfs处理方法
	private IoHandler mina2Handler = new IoHandler() {
		@Override
		public void sessionOpened(IoSession session) throws Exception {
			yfsSessionOpened(YfsSessionTransformation.transformSession(session));
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status)
				throws Exception {
			// The MINA idle status is not mapped, so yfsSessionIdle always gets null.
			yfsSessionIdle(YfsSessionTransformation.transformSession(session), null);
		}

		@Override
		public void sessionCreated(IoSession session) throws Exception {

		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			yfsSessionClosed(YfsSessionTransformation.transformSession(session));
			// When a reconnect socket is set, the close callback runs first. Then this thread
			// waits one second and starts the socket again.
			if (reconnectSocket != null) {
				Thread.sleep(1000);
				reconnectSocket.start();
			}
		}

		@Override
		public void messageSent(IoSession session, Object message)
				throws Exception {
			yfsMessageSent(YfsSessionTransformation.transformSession(session),
					(YfsMessage)message);
		}

		@Override
		public void messageReceived(IoSession session, Object message)
				throws Exception {
			yfsMessageReceived(
					YfsSessionTransformation.transformSession(session),
					(YfsMessage)message);
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause)
				throws Exception {
			yfsExceptionCaught(
					YfsSessionTransformation.transformSession(session), cause);
		}
	};

	private Map<YfsIdleStatus,Integer> idleTimes = new HashMap<>();
	
	@Override
	public int getIdleStatus(YfsIdleStatus status) throws Exception {
		// A status never added reads as 0.
		return (idleTimes.get(status) == null)?0:idleTimes.get(status);
	}

	/**
	 * The value is in milliseconds.
	 */
	protected void addIdleStatus(YfsIdleStatus status,int millisecond) {
		idleTimes.put(status, millisecond);
	}
}
