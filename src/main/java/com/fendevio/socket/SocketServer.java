/*
 * Starts listening sockets and tracks them by config id in a static map that start and close
 * share. start runs the MINA 2 or Netty 4 server start on a new single-thread executor and
 * registers the config only after that call returns. Nothing catches an exception here, so a
 * failed start ends the task without registering the config. close unregisters the config, turns
 * auto-connect off, and either disposes the MINA acceptor or gracefully shuts down the event loop
 * of the bound Netty channel.
 */
package com.fendevio.socket;

import com.fendevio.common.thread.YfsThreadManager;
import com.fendevio.socket.server.mina2.Mina2Server;
import com.fendevio.socket.server.netty4.Netty4Server;

import io.netty.channel.ChannelFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.transport.socket.SocketAcceptor;

public class SocketServer {
	private static Map<String,SocketConfig> sockets = new ConcurrentHashMap<String,SocketConfig>();
	
	public static void close(String id){
		SocketConfig socketInfo = sockets.remove(id);
		if (socketInfo != null){
			socketInfo.setAutoConnect(false);//防止客户端自动连接线程的继续连接
			switch(socketInfo.getSocketType()){
				case MINA2_TYPE:
					SocketAcceptor sa = (SocketAcceptor)socketInfo.getSocketObject();
					sa.dispose();
					break;
				case NETTY4_TYPE:
					ChannelFuture bind = (ChannelFuture)socketInfo.getSocketObject();
					bind.channel().eventLoop().shutdownGracefully();
					break;
			}
		}
	}
	
	public static void start(final SocketConfig config) {
		config.setSocketState(SocketConstant.SocketState.SERVER_STATE);
		YfsThreadManager.newSingleThreadExecutor(SocketConstant.SOCKET_SERVER_THREAD_PREFIX + config.getThreadNO()).execute(new Runnable(){
			@Override
			public void run() {
				switch(config.getSocketType()){
					case MINA2_TYPE:
						Mina2Server.start(config);
						break;
					case NETTY4_TYPE:
						Netty4Server.start(config);
						break;
				}
				sockets.put(config.getId(), config);
			}
			
		});
	}
	
	public static void closeAll(){
		// The keys are copied so that close can remove entries during the loop.
		List<String> servers = new ArrayList<String>(sockets.keySet());
		for(String server:servers){
			close(server);
		}
	}
}
