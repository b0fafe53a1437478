package com.fendevio.socket.session;

import com.fendevio.socket.IYfsMessage;
import com.fendevio.socket.YfsMessage;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.net.SocketAddress;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.mina.core.session.IoSession;

/**
 * Adapts a Netty Channel to Session, as Mina2Session adapts a MINA IoSession. There is one wrapper
 * per Channel, stored as an attribute of that Channel; data is kept in the Channel's attributes.
 */
public class Netty4Session implements Session {

	private static final AttributeKey<Session> SESSION_KEY = AttributeKey.valueOf("SESSION_NETTY4_FLAG");

	private static final AtomicLong ids = new AtomicLong();

	private Channel channel;

	private long id;

	/**
	 * The first call for a Channel creates the wrapper; later calls return the same instance.
	 */
	public static Session getSession(Channel channel) {
		Session ses = channel.attr(SESSION_KEY).get();
		if (ses == null) {
			ses = new Netty4Session(channel);
			Session old = channel.attr(SESSION_KEY).setIfAbsent(ses);
			if (old != null) {
				ses = old;
			}
		}
		return ses;
	}

	private Netty4Session(Channel channel) {
		this.channel = channel;
		this.id = ids.incrementAndGet();
	}

	@Override
	public Object getData(String key) {
		return this.channel.attr(AttributeKey.valueOf(key)).get();
	}

	@Override
	public void putData(String key, Object value) {
		this.channel.attr(AttributeKey.<Object>valueOf(key)).set(value);
	}

	@Override
	public void write(YfsMessage message) {
		write((Object) message);
	}

	@Override
	public void write(int command, byte[] contents) {
		write(new YfsMessage("", command, contents));
	}

	@Override
	public void write(IYfsMessage message) {
		write((Object) message);
	}

	@Override
	public void write(Object message) {
		this.channel.writeAndFlush(message);
	}

	@Override
	public long getSessionID() {
		return this.id;
	}

	@Override
	public String getRemoteAdd() {
		return this.channel.remoteAddress().toString();
	}

	@Override
	public void close(boolean immediately) {
		this.channel.close();
	}

	@Override
	public boolean isClosing() {
		return !this.channel.isOpen();
	}

	@Override
	public void setReaderTime(int time) {
	}

	@Override
	public boolean isConnected() {
		return this.channel.isActive();
	}

	@Override
	public SocketAddress getRemoteAddress() {
		return this.channel.remoteAddress();
	}

	@Override
	public Object setAttribute(Object key, Object value) {
		this.putData((String) key, value);
		return value;
	}

	@Override
	public Object getAttribute(Object key) {
		return this.getData((String) key);
	}

	@Override
	public long getSessionId() {
		return this.id;
	}

	/**
	 * A Netty channel has no MINA IoSession under it.
	 */
	@Override
	public IoSession getSession() {
		return null;
	}
}
