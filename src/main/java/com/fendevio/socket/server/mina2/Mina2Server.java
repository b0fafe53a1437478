/*
 * Builds a MINA NIO acceptor from a SocketConfig, then binds it. The config supplies the processor
 * count, port, address reuse, TCP no-delay, optional idle times and an optional decoder and
 * encoder for the codec filter. On success it returns the bound acceptor. If binding fails, it
 * logs the error, disposes the acceptor and returns null instead of throwing.
 */
package com.fendevio.socket.server.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.SocketConfig;

import java.net.InetSocketAddress;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.transport.socket.SocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * socket 服务启动类<br>
 */
public class Mina2Server {

	/**
	 * 启动socket服务<br>
	 */
	public static SocketAcceptor start(SocketConfig socketConfig) {
		// The thread count from the config becomes the number of NIO processors.
		SocketAcceptor acceptor = new NioSocketAcceptor(socketConfig.getThreadsCount());
		socketConfig.setSocketObject(acceptor);
		acceptor.setDefaultLocalAddress(new InetSocketAddress(socketConfig.getPort()));
		acceptor.setReuseAddress(socketConfig.isReuseAddress());
		acceptor.setHandler(new Mina2Hander(socketConfig));
		acceptor.getSessionConfig().setReuseAddress(socketConfig.isReuseAddress());
		acceptor.getSessionConfig().setTcpNoDelay(socketConfig.isTcpNoDelay());
		// A zero or negative time skips the setter, so no idle events of that kind are set up
		// here; for example, a reader idle time of 0 gives no READ_IDLE calls.
		if (socketConfig.getBothIdleTime() > 0) {
			acceptor.getSessionConfig().setBothIdleTime(socketConfig.getBothIdleTime());
		}
		if (socketConfig.getReaderIdleTime() > 0) {
			acceptor.getSessionConfig().setReaderIdleTime(socketConfig.getReaderIdleTime());
		}
		if (socketConfig.getWriterIdleTime() > 0) {
			acceptor.getSessionConfig().setWriterIdleTime(socketConfig.getWriterIdleTime());
		}
		// Config codecs are cast to MINA types, so codecs that are not MINA ProtocolDecoder or
		// ProtocolEncoder instances fail here with ClassCastException, before the try below.
		Min2ProtocolCodecFactory factory = new Min2ProtocolCodecFactory();
		if (socketConfig.getDecoder() != null) {
			factory.setDecoder((ProtocolDecoder) socketConfig.getDecoder());
		}
		if (socketConfig.getEncoder() != null) {
			factory.setEncoder((ProtocolEncoder) socketConfig.getEncoder());
		}
		acceptor.getFilterChain().addLast("codec protocol", new ProtocolCodecFilter(factory));
		// Starting true means any throw from bind leaves it true, and the finally block then
		// disposes the acceptor.
		boolean loadError = true;
		try {
			acceptor.bind();
			socketConfig.setSocketObject(acceptor);
			loadError = false;
			FendevioLog.info("启动socket服务，监听端口:" + socketConfig.getPort());
		} catch (Throwable e) {
			loadError = true;
			FendevioLog.error("socket服务启动失败，端口:" + socketConfig.getPort(), e);
		} finally {
			if (loadError && null != acceptor) {
				acceptor.dispose();
				acceptor = null;
			}
		}
		// Null when binding failed.
		return acceptor;
	}

}
