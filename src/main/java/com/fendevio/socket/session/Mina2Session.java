/*
 * Adapts an Apache MINA IoSession to the Session interface by forwarding writes, closing,
 * attribute access, id and address queries to it. Wrappers come only from the static getSession
 * factory, because the constructor is private. That factory stores one wrapper per IoSession as an
 * attribute on that IoSession, so the wrapper lives as long as the connection. Object-keyed
 * attribute calls and getSessionId delegate to the String-keyed methods and to getSessionID.
 */
package com.fendevio.socket.session;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.IYfsMessage;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;

import java.net.SocketAddress;

import org.apache.mina.core.session.IoSession;

public class Mina2Session implements Session {
	private IoSession session;

	/**
	 * Returns the wrapper cached under SESSION_SOCKET_CONFIG_FLAG. The first call creates and
	 * caches it, so later calls for the same IoSession share one instance.
	 */
	public static Session getSession(IoSession session) {
		Session mws = (Session) session.getAttribute(SocketConstant.SESSION_SOCKET_CONFIG_FLAG);
		if (mws == null) {
			mws = new Mina2Session(session);
			// Caching the wrapper on the IoSession lets the next call return it from the lookup
			// above instead of building a new one.
			mws.putData(SocketConstant.SESSION_SOCKET_CONFIG_FLAG, mws);
		}
		return mws;
	}

	private Mina2Session(IoSession session) {
		this.session = session;
	}

	@Override
	public Object getData(String key) {
		return this.session.getAttribute(key);
	}

	@Override
	public void putData(String key, Object value) {
		this.session.setAttribute(key, value);

	}

	@Override
	public void write(YfsMessage message) {
		if (session != null) {
			// When the session is null, the message is dropped and only an error with a stack
			// trace is logged.
			session.write(message);
		} else {
			FendevioLog.error("send message but session is null. ",new NullPointerException());
		}
	}

	@Override
	public void write(int command, byte[] contents) {
		write(new YfsMessage("", command, contents));
	}

	@Override
	public long getSessionID() {
		return this.session.getId();
	}

	@Override
	public String getRemoteAdd() {
		return this.session.getRemoteAddress().toString();
	}

	public void write(IYfsMessage message) {
		this.session.write(message);
	}

	public void write(Object message) {
		this.session.write(message);
	}

	public void close(boolean now) {
		this.session.close(now);
	}

	public boolean isClosing() {
		return this.session.isClosing();
	}

	@Override
	public void setReaderTime(int time) {
	}

	public boolean isConnected() {
		return this.session.isConnected();
	}

	public SocketAddress getRemoteAddress() {
		return this.session.getRemoteAddress();
	}

	@Override
	public Object setAttribute(Object key, Object value) {
		// Keys must be Strings; any other key type fails the cast with ClassCastException.
		this.putData((String)key, value);
		return value;
	}

	@Override
	public Object getAttribute(Object key) {
		return this.getData((String) key);
	}

	@Override
	public long getSessionId() {
		return this.getSessionID();
	}
	public IoSession getSession() {
		return this.session;
	}
}
