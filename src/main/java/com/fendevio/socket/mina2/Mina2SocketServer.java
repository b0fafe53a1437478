/*
 * Listens for TCP connections through a MINA acceptor, on all interfaces when no host is given.
 * start sets address reuse, no-delay, the idle times taken from the handler adapter and the codec
 * filter, then binds. A failed bind is logged and the acceptor disposed. start returns null on
 * both outcomes, and stop unbinds and disposes a bound acceptor.
 */
package com.fendevio.socket.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.YfsSocket;
import com.fendevio.socket.YfsSocketConstant;
import com.fendevio.socket.YfsSocketHandlerAdapter;
import com.fendevio.socket.session.YfsIdleStatus;
import com.fendevio.socket.session.YfsSession;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class Mina2SocketServer implements YfsSocket {
	private SocketAcceptor acceptor;
	private String host;
	private int port;
	private YfsSocketHandlerAdapter handler;

	/**
	 * 服务器监听所有IP，所使用的端口
	 * @param port
	 * @param handler
	 */
	public Mina2SocketServer( int port,
			YfsSocketHandlerAdapter handler) {
		this.port = port;
		this.handler = handler;
	}
	
	public Mina2SocketServer(String host, int port,
			YfsSocketHandlerAdapter handler) {
		this.host = host;
		this.port = port;
		this.handler = handler;
	}
	

	@Override
	public YfsSession start() throws Exception {
		acceptor = new NioSocketAcceptor(YfsSocketConstant.DEFAULT_IOTHREADS);
		// A null or empty host binds the wildcard address.
		if (host==null||host.equals("")) {
			acceptor.setDefaultLocalAddress(new InetSocketAddress(port));
		} else {
			acceptor.setDefaultLocalAddress(new InetSocketAddress(host,port));
		}
		// Lets the listening port be rebound while old connections on it linger in TIME_WAIT.
		acceptor.setReuseAddress(true);
		acceptor.setHandler(handler.getMina2Handler());
		handler.initIdleStatus();
		
		acceptor.getSessionConfig().setReuseAddress(true);
		// Disables Nagle's algorithm on accepted sockets, so small frames go out without delay.
		acceptor.getSessionConfig().setTcpNoDelay(true);
		acceptor.getSessionConfig().setBothIdleTime(handler.getIdleStatus(YfsIdleStatus.BOTH_IDLE));//BothIdle By Second
		acceptor.getSessionConfig().setReaderIdleTime(
				handler.getIdleStatus(YfsIdleStatus.READ_IDLE));
		acceptor.getSessionConfig().setWriterIdleTime(
				handler.getIdleStatus(YfsIdleStatus.WRITE_IDLE));
		acceptor.getFilterChain().addLast("codec protocol",
				new ProtocolCodecFilter(new YfsProtocolCodecFactorty()));
		boolean success = true;
		try {
			acceptor.bind();
			FendevioLog.info(" bind to port[" + port + "]");
		} catch (IOException e) {
			success = false;
			FendevioLog.error("NIOTransport Failed to bind to port " + port, e);
			return null;
		} finally {
			// On failure the acceptor is disposed and nulled, so a later stop does nothing.
			if (!success && null != acceptor) {
				acceptor.dispose();
				acceptor = null;
			}
		}
		return null;
	}

	/**
	 * 停止
	 */
	@Override
	public void stop() {

		if (null != acceptor) {
			acceptor.unbind();
			acceptor.dispose();
		}
	}
}
