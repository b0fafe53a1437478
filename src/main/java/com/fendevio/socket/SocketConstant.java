/*
 * Shared socket constants: thread name prefixes, frame sizes, Flash policy request and response
 * data, and HTTP keys and defaults. Enums cover the transport type, HTTP server type, idle status
 * and socket role. The policy response bytes are built once in the static block.
 */
package com.fendevio.socket;

import com.fendevio.actor.log.FendevioLog;

import java.io.UnsupportedEncodingException;

public class SocketConstant {
	public static final String SOCKET_CLIENT_THREAD_PREFIX = "SOCKET_CLIENT_THREAD_PREFIX";
	
	public static final String SOCKET_SERVER_THREAD_PREFIX = "SOCKET_SERVER_THREAD_PREFIX_";
	
	/**
	 * Twice the processor count, fixed when the class loads; with 4 processors it is 8.
	 */
	public static final int DEFAULT_THREADS = Runtime.getRuntime().availableProcessors() *2;
	
	public static final int SOCKET_DATA_LENGTH = 4;
	
	public static final int SOCKET_DATA_MAXSIZE = 65535;//数据帧的最大值
	
	public final static String SESSION_SOCKET_CONFIG_FLAG = "SESSION_SOCKET_CONFIG_FLAG";

	/**
	 * Filled by the static block below and left null only if that encoding fails.
	 */
	public static byte[] FLASH_843_XMLDATA = null;
	
	public final static String FLASH_843_REQDATA = "<policy-file-request/>";

	/**
	 * The request string above is 22 characters, one less than this size.
	 */
	public static int FLASH_843_REQSIZE = 23;

	public static String HTTP_COMMOND_KEY = "commond";
	
	public static int HTTP_CLIENT_TIMEOUT = 5000;

	public static String HTTP_METHOD_POST = "post";
	
	public static String HTTP_METHOD_GET = "get";
	
	/**
	 * getValue returns the description text; SocketConfig defaults to NETTY4_TYPE.
	 */
	public static enum SocketType{
		MINA2_TYPE("mina2服务器"),
		NETTY4_TYPE("netty4服务器");
		
		private String value;
		SocketType(String value){
			this.value = value;
		}
		public String getValue(){
			return this.value;
		}
	}

	public static enum HttpType{
		YFS_JETTY9_TYPE("整合socket消息的jetty9类型"),
		YFS_TOMCAT8_TYPE("整合socket消息的tomcat8类型"),
		TOMCAT8_TYPE("tomcat8类型"),
		JETTY9_TYPE("jetty9类型");
		
		private String value;
		HttpType(String value){
			this.value = value;
		}
		public String getValue(){
			return this.value;
		}
	}

	/**
	 * The Netty 4 bridge in YfsSocketHandlerAdapter maps READ_IDLE and WRITE_IDLE directly and
	 * maps any other value to both-idle.
	 */
	public static enum IdleStatus {
	    /**
	     * No data is received for both read and write sides of a socket.
	     */
	    ALL_IDLE,
	    /**
	     * No data is received for the read side of a socket.
	     */
	    READ_IDLE,
	    /**
	     * No data is sent for the write side of a socket.
	     */
	    WRITE_IDLE;
	}
	
	public static enum SocketState {
	    SERVER_STATE,
	    CLIENT_STATE;
	}

	static{
		try {
			// The "\000" at the end of the text becomes a zero byte at the end of the array.
			FLASH_843_XMLDATA = ("<cross-domain-policy><allow-access-from domain=\"*\" to-ports=\"80,2000-9999\"/></cross-domain-policy>\000").getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			FendevioLog.error("error:", e);
		}
	}
}
