/*
 * Holds two event bridges created with each instance, a MINA IoHandler and a Netty 4
 * SocketHandler; both turn sessions and idle states into the abstract yfs callbacks. Idle times
 * live in a per-instance map filled through addIdleStatus and read when getNetty4Config builds a
 * config. An optional reconnect socket is restarted after a MINA session closes.
 */
package com.fendevio.socket;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.handler.SocketHandler;
import com.fendevio.socket.session.Session;
import com.fendevio.socket.session.YfsIdleStatus;
import com.fendevio.socket.session.YfsSessionTransformation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * Turns MINA IoHandler events, and Netty 4 SocketHandler events, into the yfs callbacks; subclasses
 * supply those.
 */
public abstract class YfsSocketHandlerAdapter implements YfsSocketHandler {
	
	/**
	 * Only the MINA close path uses this; the Netty 4 close event does not restart anything.
	 */
	private YfsSocket reconnectSocket;
	
	public void setReconnectSocket(YfsSocket socket){
		this.reconnectSocket = socket;
	}
	
	public YfsSocket getReconnectSocket() {
		return reconnectSocket;
	}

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
			// The MINA idle status is passed on as the matching yfs one.
			yfsSessionIdle(YfsSessionTransformation.transformSession(session),
					IdleStatus.READER_IDLE.equals(status) ? YfsIdleStatus.READ_IDLE
							: IdleStatus.WRITER_IDLE.equals(status) ? YfsIdleStatus.WRITE_IDLE : YfsIdleStatus.BOTH_IDLE);
		}

		// Creation is ignored; only sessionOpened reaches the yfs side.
		@Override
		public void sessionCreated(IoSession session) throws Exception {

		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			yfsSessionClosed(YfsSessionTransformation.transformSession(session));
			// The restart waits one second on the thread that delivered the close event, and an
			// exception from start propagates out of sessionClosed.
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

	/**
	 * The Netty 4 counterpart of getMina2Handler: a config for Netty4Server or Netty4Client whose
	 * handler passes each event to the matching yfs method, with this handler's idle times. As with
	 * MINA, the idle status is mapped, and a failing callback goes to yfsExceptionCaught.
	 */
	public SocketConfig getNetty4Config(String host, int port) throws Exception {
		// Called on every config build, so the idle times are refilled each time; any kind that
		// was never set reads as 0.
		initIdleStatus();
		// Every config built by this adapter shares the same netty4Handler instance.
		SocketConfig config = new SocketConfig(netty4Handler);
		config.setHost(host);
		config.setPort(port);
		config.setBothIdleTime(getIdleStatus(YfsIdleStatus.BOTH_IDLE));
		config.setReaderIdleTime(getIdleStatus(YfsIdleStatus.READ_IDLE));
		config.setWriterIdleTime(getIdleStatus(YfsIdleStatus.WRITE_IDLE));
		return config;
	}

	private SocketHandler netty4Handler = new SocketHandler() {
		@Override
		public void create(Session session, String socketInfo) {
			on(session, () -> { yfsSessionOpened(session); return null; });
		}

		@Override
		public void idle(Session session, SocketConstant.IdleStatus status) {
			on(session, () -> { yfsSessionIdle(session, status == SocketConstant.IdleStatus.READ_IDLE ? YfsIdleStatus.READ_IDLE
					: status == SocketConstant.IdleStatus.WRITE_IDLE ? YfsIdleStatus.WRITE_IDLE : YfsIdleStatus.BOTH_IDLE); return null; });
		}

		@Override
		public void close(Session session, String socketInfo) {
			on(session, () -> { yfsSessionClosed(session); return null; });
		}

		@Override
		public void write(Session session, YfsMessage message) {
			on(session, () -> { yfsMessageSent(session, message); return null; });
		}

		@Override
		public void read(Session session, YfsMessage message) {
			on(session, () -> { yfsMessageReceived(session, message); return null; });
		}

		@Override
		public void exception(Session session, Throwable throwable) {
			on(session, () -> { yfsExceptionCaught(session, throwable); return null; });
		}

		// If yfsExceptionCaught itself throws, the second failure is only logged. For the
		// exception event this means yfsExceptionCaught can run twice. Throwables that are not
		// Exceptions are not caught.
		private void on(Session session, Callable<Void> event) {
			try {
				event.call();
			} catch (Exception e) {
				try {
					yfsExceptionCaught(session, e);
				} catch (Exception again) {
					FendevioLog.error("YfsSocketHandlerAdapter.yfsExceptionCaught", again);
				}
			}
		}
	};

	/**
	 * Keyed by idle kind, holding the value passed to addIdleStatus.
	 */
	private Map<YfsIdleStatus,Integer> idleTimes = new HashMap<>();
	
	@Override
	public int getIdleStatus(YfsIdleStatus status) throws Exception {
		// A kind never added gives 0; after adding only READ_IDLE with 30000, BOTH_IDLE and
		// WRITE_IDLE both give 0.
		return (idleTimes.get(status) == null)?0:idleTimes.get(status);
	}

	/**
	 * Adding the same kind again overwrites the earlier value.
	 */
	protected void addIdleStatus(YfsIdleStatus status,int millisecond) {
		idleTimes.put(status, millisecond);
	}
}
