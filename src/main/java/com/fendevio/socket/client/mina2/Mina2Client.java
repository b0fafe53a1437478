/*
 * Opens a MINA client connection to the configured host and port, and blocks until the attempt
 * finishes. The connection uses Mina2Hander and a codec filter built from any decoder or encoder
 * set on the SocketConfig. On failure the connector is disposed and, if auto-connect is on,
 * reconnect schedules another attempt through SocketClient.connect after getAutoConnectTime
 * seconds. SocketConfig carries the state both methods share: the connector handle, and the
 * attempt counter that reconnect raises and a successful connect resets to zero.
 */
package com.fendevio.socket.client.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.common.exception.YfsException;
import com.fendevio.common.timer.ScheduleManager;
import com.fendevio.socket.SocketClient;
import com.fendevio.socket.SocketConfig;
import com.fendevio.socket.server.mina2.Min2ProtocolCodecFactory;
import com.fendevio.socket.server.mina2.Mina2Hander;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * @ClassName: Mina2Client
 * @Description:mina2 socket连接客户端类
 *
 */
public class Mina2Client {
	
	/**
	 * @Title: connect
	 * @Description: 连接服务器
	 * @param @param socketConfig 套接口连接配置类
	 * @return void 返回类型
	 */
	public static void connect(final SocketConfig socketConfig) throws YfsException {
		FendevioLog.info("connect server:" + socketConfig.getHost() + ",port:" + socketConfig.getPort() + " ...");
		// The connector is built with a single I/O processor, and this same instance is later
		// stored on the config as the socket object.
		NioSocketConnector acceptor = new NioSocketConnector(1);
		acceptor.setHandler(new Mina2Hander(socketConfig));
		//自定义编码解码器
		Min2ProtocolCodecFactory codecFactory= new Min2ProtocolCodecFactory();
		// Without a configured decoder or encoder the factory keeps its own; the config's objects
		// are cast to MINA codec types, so they must be MINA codecs.
		if(socketConfig.getDecoder() != null) {
			codecFactory.setDecoder((ProtocolDecoder)socketConfig.getDecoder());
		}
		if(socketConfig.getEncoder() != null) {
			codecFactory.setEncoder((ProtocolEncoder)socketConfig.getEncoder());
		}
		acceptor.getFilterChain().addLast( "codec protocol", new ProtocolCodecFilter(codecFactory));
		//设置连接超时检测时间
		acceptor.setConnectTimeoutMillis(socketConfig.getConnectTimeout());
		//连接服务器
		ConnectFuture connectFuture= acceptor.connect(new InetSocketAddress(socketConfig.getHost(),socketConfig.getPort()));
		// The handle is stored before waiting, so it is set even when the attempt then fails and
		// the connector is disposed.
		socketConfig.setSocketObject(acceptor);
		connectFuture.awaitUninterruptibly();
		//如果连接未成功
		if(connectFuture.isDone() && !connectFuture.isConnected()) {
			// Disposing releases this connector, and a retry builds a new one.
			acceptor.dispose();
			FendevioLog.info("connect server:" + socketConfig.getHost() + ",port:" + socketConfig.getPort() + " failed");
			//如果是自动连接的,那么进行自动连接
			if(socketConfig.isAutoConnect()) {
				reconnect(socketConfig);
			}
			// Returning here leaves realConnectCount as reconnect set it, so the count keeps
			// growing across consecutive failures.
			return; 
		} 
		//重置重连次数
		socketConfig.setRealConnectCount(0);
	}
	
	/**
	 * @Title: reconnect
	 * @Description: 套接口重新连接
	 * @param @param socketConfig 套接口连接配置类
	 * @return void 返回类型
	 */
	public static void reconnect(final SocketConfig socketConfig) {
		//增加1次连接
		socketConfig.setRealConnectCount(socketConfig.getRealConnectCount() + 1);
		// The counter is raised before the check, so with autoConnectCount 3 the failures that
		// raise it to 1, 2 and 3 each schedule a retry, and the fourth stops; a success in between
		// resets it to 0.
		if(socketConfig.getRealConnectCount() <= socketConfig.getAutoConnectCount()) {//如果重连没超过上限，那么继续连接
			ScheduleManager.scheduleOnce(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Any error from the retried connect is caught and logged so it does not
						// escape the scheduled task.
						SocketClient.connect(socketConfig);
					} catch (Throwable e) {
						FendevioLog.error("reconect error:", e);
					}
				}
			}, socketConfig.getAutoConnectTime(), TimeUnit.SECONDS);
		}
	}
}
