/*
 * Opens a Netty client connection to the configured host and port, and blocks until the attempt
 * finishes. The connection uses a pooled allocator and Netty4ProtocolCodecFactory as the channel
 * handler. On failure the attempt is cancelled and, if auto-connect is on, reconnect schedules
 * another attempt through SocketClient.connect after getAutoConnectTime seconds. SocketConfig
 * carries the state both methods share: the connect future, and the attempt counter that reconnect
 * raises and a successful connect resets to zero.
 */
package com.fendevio.socket.client.netty4;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.common.exception.YfsException;
import com.fendevio.common.timer.ScheduleManager;
import com.fendevio.socket.SocketClient;
import com.fendevio.socket.SocketConfig;
import com.fendevio.socket.server.netty4.Netty4ProtocolCodecFactory;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: Netty4Client
 * @Description:netty4 socket连接客户端类
 *
 */
public class Netty4Client {
	
	/**
	 * @Title: connect
	 * @Description: 连接服务器
	 * @param @param socketConfig 套接口连接配置类
	 * @return void 返回类型
	 */
	public static void connect(final SocketConfig socketConfig) throws YfsException {
		FendevioLog.info("connect server:" + socketConfig.getHost() + ",port:" + socketConfig.getPort() + " ...");
		// 客户端启动器
		Bootstrap bootstrapClient = new Bootstrap();
		// The four-thread event loop group is local to this call, so each attempt, including each
		// retry, owns its own group.
		final NioEventLoopGroup group = new NioEventLoopGroup(4);
		bootstrapClient.group(group);
		bootstrapClient.channel(NioSocketChannel.class);
		// 设置选项
		bootstrapClient.option(ChannelOption.ALLOCATOR,PooledByteBufAllocator.DEFAULT);

		// 进行channel的初始化操作
		bootstrapClient.handler(new Netty4ProtocolCodecFactory(socketConfig));

		// 连接服务器
		ChannelFuture cf = bootstrapClient.connect(new InetSocketAddress(socketConfig.getHost(), socketConfig.getPort()));
		// The ChannelFuture itself is stored before the wait, so the config refers to it even when
		// the attempt fails.
		socketConfig.setSocketObject(cf);
		// 连接失败或断开后, 通道关闭时释放它的线程组; 重连时另建一个
		cf.channel().closeFuture().addListener((ChannelFutureListener) future -> group.shutdownGracefully());
		// 阻塞当前线程，直到连接完成
		cf.awaitUninterruptibly();
		// 如果连接未成功
		if (cf.isDone() && !cf.isSuccess()) {
			// 取消连接
			cf.cancel(true);

			// A failure is logged and, when auto-connect is on, handed to reconnect; the counter
			// is not reset on this path.
			FendevioLog.info("connect server:" + socketConfig.getHost() + ",port:" + socketConfig.getPort() + " failed");
			//如果是自动连接的,那么进行自动连接
			if(socketConfig.isAutoConnect()) {
				reconnect(socketConfig);
			}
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
		// raise it to 1, 2 and 3 each schedule a retry, and the fourth stops; a success resets it
		// to 0.
		if(socketConfig.getRealConnectCount() <= socketConfig.getAutoConnectCount()) {//如果重连没超过上限，那么继续连接
			ScheduleManager.scheduleOnce(new Runnable() {
				
				@Override
				public void run() {
					try {
						FendevioLog.info("reconnect server:" + socketConfig.getHost() + ",port:" + socketConfig.getPort() + " ...");
						// Any error from the retried connect is caught below and logged so it does
						// not escape the scheduled task.
						SocketClient.connect(socketConfig);
					} catch (Throwable e) {
						FendevioLog.error("reconect error:", e);
					}
				}
			}, socketConfig.getAutoConnectTime(), TimeUnit.SECONDS);
		}
	}
}
