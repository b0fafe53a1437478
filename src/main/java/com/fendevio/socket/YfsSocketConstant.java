/*
 * Type codes for picking a MINA 2 or Netty 4 server or client, plus a default length, I/O thread
 * count and session key name.
 */
package com.fendevio.socket;

public class YfsSocketConstant {
	public static final int DEFAULT_DATA_LENGTH = 4;
	
	/**
	 * Type codes taken by YfsSocketManager.start. Its two-argument start passes NETTY4_SERVER_TYPE.
	 */
	public static final int MINA2_SERVER_TYPE = 1;
	
	public static final int MINA2_CLIENT_TYPE = 2;
	
	public static final int NETTY4_SERVER_TYPE = 3;
	
	public static final int NETTY4_CLIENT_TYPE = 4;
	
	/**
	 * Twice the processor count, fixed at class load.
	 */
	public static final int DEFAULT_IOTHREADS = Runtime.getRuntime().availableProcessors() *2;
	
	public static final String SESSION_KEY = "session_key";
}
