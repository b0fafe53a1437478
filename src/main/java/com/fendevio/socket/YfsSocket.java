/*
 * Starts a socket service, returning its session, and stops it.
 */
package com.fendevio.socket;

import com.fendevio.socket.session.YfsSession;

public interface YfsSocket {

	/**
	 * 启动socket服务
	 */
	public YfsSession start()  throws Exception;
	
	/**
	 * 停止socket服务
	 */
	public void stop();
}
