/*
 * Connects to a server over MINA with one I/O processor, retrying once a second until it succeeds
 * or more than connectCount attempts have failed. start installs the codec and the adapter's MINA
 * handler, and registers itself on the adapter as the socket to reconnect. It then blocks until it
 * has a session or null to return. stop unregisters it and disposes the connector.
 */
package com.fendevio.socket.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.YfsSocket;
import com.fendevio.socket.YfsSocketHandlerAdapter;
import com.fendevio.socket.session.YfsSession;
import com.fendevio.socket.session.YfsSessionTransformation;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class Mina2SocketClient implements YfsSocket {

	private final static int LogInterval = 100;
	/**
	 * Counts failed attempts within the current start call and also drives the periodic progress
	 * log.
	 */
	private int logCount = 0;
	private NioSocketConnector connector;
	private String host;
	private int port;
	private YfsSocketHandlerAdapter handler;
	private long timeout;// mill second
	private int connectCount;// 重连次数(尝试多少次后放弃),每秒执行一次

	public Mina2SocketClient(String host, int port,
			YfsSocketHandlerAdapter handler, long timeout, int connectCount) {
		this.host = host;
		this.port = port;
		this.handler = handler;
		this.timeout = timeout;
		this.connectCount = connectCount;
	}

	/**
	 * 启动
	 * 
	 * @return 连接成功的session,放弃重连时为null
	 * @throws Exception 
	 */
	@Override
	public YfsSession start() throws Exception {
		connector = new NioSocketConnector(1);
		connector.getFilterChain().addLast("protobuff protocol",
				new ProtocolCodecFilter(new YfsProtocolCodecFactorty()));
		connector.setHandler(handler.getMina2Handler());
		connector.setConnectTimeoutMillis(timeout);

		handler.setReconnectSocket(this);
		FendevioLog.info("connect: " + host + ":" + port + "...");

		while (true) {
			try {
				ConnectFuture connectFuture = null;
				// With no host, the address is built from the port alone.
				if (host == null) {
					connectFuture = connector
							.connect(new InetSocketAddress(port));
				} else {
					connectFuture = connector.connect(new InetSocketAddress(
							host, port));
				}
				// Blocks without reacting to interrupts; the connect timeout set above bounds the
				// wait.
				connectFuture.awaitUninterruptibly();
				if (connectFuture.isDone() && connectFuture.isConnected()) {
					//log connect is success
					FendevioLog.info("connect: " + host + ":" + port+ " success");
					// Resetting logCount here lets the next start count its failures from zero.
					logCount = 0;
					return YfsSessionTransformation.transformSession(connectFuture.getSession());
				}

			} catch (Exception e) {
				FendevioLog.error("error connect." + "connect to: " + host
						+ ":" + port, e);
			}
			//sleep 1 second
			Thread.sleep(1000);
			//if reach you alloc connect count,will exit
			logCount++;
			// With connectCount 3, the fourth failure makes logCount 4 and gives up, so up to
			// connectCount+1 attempts are made.
			if(logCount>connectCount){
				FendevioLog.info("connect: " + host + ":" + port+ " faild");
				logCount=0;
				connector.dispose();
				return null;
			 
			}
			//each interval to log
			if (logCount % LogInterval == 0) {
				// Only every hundredth failure is logged, which keeps a long retry loop quiet.
				FendevioLog.info("connect: " + host + ":" + port+ "...");
			}
		}
	}

	/**
	 * Stops reconnecting and disposes the connector with its I/O threads.
	 */
	@Override
	public void stop() {
		// Unregistered before disposing, so the adapter no longer holds this client as its
		// reconnect socket.
		handler.setReconnectSocket(null);
		if (connector != null) {
			connector.dispose();
		}
	}

}
