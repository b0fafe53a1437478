/*
 * Wraps a MINA NioSocketConnector that speaks the protobuf codec, in either asynchronous mode,
 * where replies go to the IoHandler set beforehand, or blocking mode, where
 * sendRequestAndGetResponse reads the reply itself. connect must succeed before sending or
 * disposing, since those use the session it stores. setHost, setPort and setIoHandler only take
 * effect on the next connect.
 */
package com.fendevio.mina.client.protobuf;

import com.fendevio.mina.client.IClientConnector;
import com.fendevio.mina.protocol.protobuf.ProtoBufCodecFactory;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * @category MINA客户端连接器 
 * @tag 该实现类支持阻塞、异步两逻辑模式 
 */
public class ProtoBufClientConnector implements IClientConnector {
	/**
	 * 超时
	 */
	private static final int TimeOut = 3000;
	/**
	 * 服务端地址
	 */
	private String host = "localhost";
	/**
	 * 服务端端口
	 */
	private int port = 8888;
	/**
	 * MINA socket connector
	 */
	private NioSocketConnector connector;
	/**
	 * io会话
	 */
	private IoSession session;
	/**
	 * ioHandler 处理类，用于异步处理消息接收
	 */
	private IoHandler ioHandler;
	// 同步或异步
	private boolean isAsynchronous = true;

	/**
	 * Each call builds a fresh connector with one processor thread, after disposing the previous
	 * one. The codec filter is added before connecting so traffic passes through the protobuf
	 * codec.
	 */
	@Override
	public void connect(boolean isAsynchronous) {
		this.isAsynchronous = isAsynchronous;
		if (connector != null) {
			connector.dispose();
		}
		// 创建连接器对象，分配一个处理器线程
		connector = new NioSocketConnector(1);
		// 自定义协议(protobuf)
		connector.getFilterChain().addLast("protobuff protocol", new ProtocolCodecFilter(new ProtoBufCodecFactory()));
		// 异步模式下设置 ioHandler
		if (isAsynchronous) {
			if (getIoHandler() != null) {
				connector.setHandler(getIoHandler());
			}
		} else {
			// 阻塞型
			connector.getSessionConfig().setUseReadOperation(true);
		}
		// 连接并超时验证
		connector.setConnectTimeoutMillis(ProtoBufClientConnector.TimeOut);
		ConnectFuture connectFuture;
		// A null host connects to the port on the wildcard address through
		// InetSocketAddress(port).
		if (host == null) {
			connectFuture = connector.connect(new InetSocketAddress(port));
		} else {
			connectFuture = connector.connect(new InetSocketAddress(host, port));
		}
		// 等待是否连接完成
		connectFuture.awaitUninterruptibly();
		// A refused attempt, or one that outlasts the 3000 ms timeout, ends done but unconnected;
		// the new connector is disposed and a RuntimeException thrown, and the previous session
		// value is left in place.
		if (connectFuture.isDone() && !connectFuture.isConnected()) {
			connector.dispose();
			throw new RuntimeException("can't connected,please check out !");
		}
		session = connectFuture.getSession();
	}

	@Override
	public void sendRequest(Object msg) {
		session.write(msg);
	}

	@Override
	public Object sendRequestAndGetResponse(Object msg) {
		Object result = null;
		// In asynchronous mode the reply goes to the IoHandler, so this path always returns null.
		if (isAsynchronous) {
			session.write(msg);
		} else {
			// Blocking mode waits up to 3000 ms for the write, then up to 3000 ms more for a
			// reply, so about 6 s at most; with no reply in time the result stays null.
			// session.read works only because connect turned on the read operation for this mode.
			WriteFuture writeFuture = session.write(msg);
			writeFuture.awaitUninterruptibly(ProtoBufClientConnector.TimeOut, TimeUnit.MILLISECONDS);
			ReadFuture readFuture = session.read();
			if (readFuture.awaitUninterruptibly(ProtoBufClientConnector.TimeOut, TimeUnit.MILLISECONDS)) {
				result = readFuture.getMessage();
			}
		}
		return result;
	}

	@Override
	public long getSessionId() {
		// Returns -1 until a connect has succeeded and stored a session.
		if (session == null) {
			return -1;
		}
		return session.getId();
	}

	@Override
	public void dispose() {
		// Closes the session at once without flushing pending writes, then disposes its service
		// and the connector.
		session.close(true);
		session.getService().dispose();
		connector.dispose();
	}

	@Override
	public IoHandler getIoHandler() {
		return this.ioHandler;
	}

	@Override
	public void setIoHandler(IoHandler ioHandler) {
		this.ioHandler = ioHandler;
	}

	@Override
	public boolean isClosed() {
		boolean closed = false;
		// A missing, disposed or disposing connector counts as closed without touching the
		// session; otherwise the session must be both connected and not closed to count as open.
		if (null == connector || connector.isDisposed() || connector.isDisposing()) {
			closed = true;
		} else {
			if (!session.isConnected() || session.getCloseFuture().isClosed()) {
				closed = true;
			}
		}
		return closed;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public IoSession getSession() {
		return this.session;
	}
}
