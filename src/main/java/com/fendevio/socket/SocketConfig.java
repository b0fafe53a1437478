/*
 * Holds the settings for one server or client socket: address, codec, message handler, transport
 * type, thread count, TCP options, idle times and auto-connect limits. The same object also
 * carries runtime state that the transport and manager code set on it: the socket object, the role
 * state and the real connect count. Each instance takes a number from a static counter when
 * constructed; SocketClient and SocketServer use it in executor thread names.
 */
package com.fendevio.socket;

import com.fendevio.socket.SocketConstant.SocketState;
import com.fendevio.socket.SocketConstant.SocketType;
import com.fendevio.socket.handler.SocketHandler;
import com.fendevio.socket.protocol.SocketProtocolDecoder;
import com.fendevio.socket.protocol.SocketProtocolEncoder;

import java.util.concurrent.atomic.AtomicInteger;

public class SocketConfig {
	/**
	 * Shared by all instances; the first config built gets 1.
	 */
	private static AtomicInteger NO = new AtomicInteger();
	private int port;
	
	private SocketProtocolEncoder encoder;
	private SocketProtocolDecoder decoder;
	
	/* sockettype */
	private SocketType socketType = SocketType.NETTY4_TYPE;
	
	/* socket消息处理handler */
	private SocketHandler handler;

	/* 线程数 */
	private int threadsCount = SocketConstant.DEFAULT_THREADS;
	
	/**
	 * Both TCP options default to on.
	 */
	private boolean reuseAddress = true;
	
	private boolean tcpNoDelay = true;

	/* 读写都空闲的时间 */
	private int bothIdleTime;
	
	/* 读空闲的时间 */
	private int readerIdleTime;

	/* 写空闲的时间 */
	private int writerIdleTime;
	
	private String host;

	private long connectTimeout;
	
    /**
     * Off by default; SocketClient.close and SocketServer.close set it false when the config is
     * closed.
     */
    private boolean isAutoConnect;
    
    /**
     * YfsSocketManager sets 1 for its Netty 4 client.
     */
    private long autoConnectTime;
    
    private int autoConnectCount = Integer.MAX_VALUE;//最大连接次数

	/**
	 * YfsSocketManager's Netty 4 client loop polls this against connectCount and stops waiting
	 * once it is exceeded.
	 */
	private int realConnectCount;//实际连接次数
	
	/**
	 * Key in the SocketClient and SocketServer maps; a null id makes ConcurrentHashMap.put throw
	 * NullPointerException.
	 */
	private String id;
	
	/**
	 * Its type depends on transport and role, as the close methods cast it: NioSocketConnector for
	 * a MINA 2 client, SocketAcceptor for a MINA 2 server, ChannelFuture for Netty 4.
	 */
	private Object socketObject;
	
	/**
	 * Set to CLIENT_STATE by SocketClient.connect and to SERVER_STATE by SocketServer.start.
	 */
	private SocketState socketState;
	
	/**
	 * Drawn at construction, so every config uses up a number even if it is never started.
	 */
	private int threadNO = NO.incrementAndGet();

	public SocketHandler getHandler() {
		return handler;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getSocketObject() {
		return socketObject;
	}

	public void setSocketObject(Object socketObject) {
		this.socketObject = socketObject;
	}

	/**
	 * Only the handler is set; the rest stays at the defaults: Netty 4, DEFAULT_THREADS, idle
	 * times 0 and auto-connect off.
	 */
	public SocketConfig(SocketHandler handler){
		this.handler = handler;
	}

	public int getThreadNO() {
		return threadNO;
	}
	
	public int getRealConnectCount() {
		return realConnectCount;
	}

	public void setRealConnectCount(int realConnectCount) {
		this.realConnectCount = realConnectCount;
	}

	public SocketState getSocketState() {
		return socketState;
	}

	public void setSocketState(SocketState socketState) {
		this.socketState = socketState;
	}

	public SocketType getSocketType() {
		return socketType;
	}

	public void setSocketType(SocketType socketType) {
		this.socketType = socketType;
	}
	
	public boolean isAutoConnect() {
		return isAutoConnect;
	}

	public void setAutoConnect(boolean isAutoConnect) {
		this.isAutoConnect = isAutoConnect;
	}

	public long getAutoConnectTime() {
		return autoConnectTime;
	}

	public void setAutoConnectTime(long autoConnectTime) {
		this.autoConnectTime = autoConnectTime;
	}
	
	public int getAutoConnectCount() {
		return autoConnectCount;
	}

	public void setAutoConnectCount(int autoConnectCount) {
		this.autoConnectCount = autoConnectCount;
	}

	public long getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(long connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public SocketProtocolDecoder getDecoder() {
		return decoder;
	}

	public void setDecoder(SocketProtocolDecoder decoder) {
		this.decoder = decoder;
	}

	public SocketProtocolEncoder getEncoder() {
		return encoder;
	}

	public void setEncoder(SocketProtocolEncoder encoder) {
		this.encoder = encoder;
	}

	public int getWriterIdleTime() {
		return writerIdleTime;
	}

	public void setWriterIdleTime(int writerIdleTime) {
		this.writerIdleTime = writerIdleTime;
	}

	public int getReaderIdleTime() {
		return readerIdleTime;
	}

	public void setReaderIdleTime(int readerIdleTime) {
		this.readerIdleTime = readerIdleTime;
	}

	public int getBothIdleTime() {
		return bothIdleTime;
	}

	public void setBothIdleTime(int bothIdleTime) {
		this.bothIdleTime = bothIdleTime;
	}

	public boolean isTcpNoDelay() {
		return tcpNoDelay;
	}

	public void setTcpNoDelay(boolean tcpNoDelay) {
		this.tcpNoDelay = tcpNoDelay;
	}

	public boolean isReuseAddress() {
		return reuseAddress;
	}

	public void setReuseAddress(boolean reuseAddress) {
		this.reuseAddress = reuseAddress;
	}


	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getThreadsCount() {
		return threadsCount;
	}

	public void setThreadsCount(int threadsCount) {
		this.threadsCount = threadsCount;
	}

}
