package com.fendevio.socket.session;

import com.fendevio.mina.session.ISession;
import com.fendevio.socket.IYfsMessage;

import java.net.SocketAddress;

/**
 * Session operations callers use without the IoSession itself. Mina2Session implements each one by
 * delegating to MINA.
 */
public interface YfsSession extends ISession {
	/**
	 * Write a message to the other end of the session.
	 * 
	 * @param message
	 *            The message to write
	 */
	void write(IYfsMessage message);

	/**
	 * Close the stream
	 * 
	 * @param immediately
	 *            Close the connection immediately.
	 */
	void close(boolean immediately);

	/** 
	 * Tells whether the session is connected.
	 * 
	 * @return 'true' if the remote peer is connected or false otherwise.
	 */
	boolean isConnected();
	
	/**
	 * Get the remote peer's address
	 * 
	 * @return The remote peer's address.
	 */
	SocketAddress getRemoteAddress();
	/**
	 * Set an attribute for the stream
	 * 
	 * @param key
	 * @param object
	 *            The value
	 */
	Object setAttribute(Object key, Object object);

	/**
	 * Get an attribute value given it's key. If the attribute doesn't exist,
	 * this method will return <code>null</code>
	 * 
	 * @param key
	 * @return The attribute.
	 */
	Object getAttribute(Object key);
	
	/**
	 * Get the session's id
	 * 
	 * @return The session's id.
	 */
	long getSessionId();
}
