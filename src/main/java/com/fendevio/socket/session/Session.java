/*
 * Adds String-keyed data, writes by message or by command plus bytes, a session id and remote
 * address text to YfsSession.
 */
package com.fendevio.socket.session;

import com.fendevio.socket.YfsMessage;

public interface Session extends YfsSession {
	Object getData(String key);

	void putData(String key, Object value);

	void write(YfsMessage message);

	void write(int eventType, byte[] contents);

	/**
	 * 能够获取到的Session唯一ID
	 * 
	 * @return
	 */
	long getSessionID();

	String getRemoteAdd();

}
