package com.fendevio.socket.server.netty4;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.SocketConfig;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;

/**
 * socket 服务启动类<br>
 */
public class Netty4Server {

	public static void start(SocketConfig socketConfig) {
		try {

			// One boss thread accepts connections. The worker group uses Netty's default thread
			// count.
			EventLoopGroup bossGroup = new NioEventLoopGroup(1);
			EventLoopGroup workerGroup = new NioEventLoopGroup();

			ServerBootstrap sbs = new ServerBootstrap();
			sbs.group(bossGroup, workerGroup);
			sbs.channel(NioServerSocketChannel.class);
			// option() configures the listening socket, and childOption() configures each accepted
			// connection.
			sbs.childOption(ChannelOption.TCP_NODELAY, socketConfig.isTcpNoDelay());
			sbs.option(ChannelOption.SO_REUSEADDR, socketConfig.isReuseAddress());
			sbs.option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);
			sbs.childOption(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);
			sbs.childHandler(new Netty4ProtocolCodecFactory(socketConfig));
			// bind() returns at once. A bind failure shows only on the stored future, not in the
			// catch, and the log line below runs before the bind completes. A failed bind closes
			// the channel, and a closed channel releases both groups.
			ChannelFuture cf = sbs.bind(new InetSocketAddress(socketConfig.getPort()));
			cf.addListener(ChannelFutureListener.CLOSE_ON_FAILURE);
			cf.channel().closeFuture().addListener((ChannelFutureListener) future -> {
				bossGroup.shutdownGracefully();
				workerGroup.shutdownGracefully();
			});
			socketConfig.setSocketObject(cf);
			FendevioLog.info("启动socket服务，监听端口:" + socketConfig.getPort());
		} catch (Throwable e) {
			FendevioLog.error("socket服务启动失败，端口:" + socketConfig.getPort(), e);
		}
	}

}
