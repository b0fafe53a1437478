package com.fendevio.socket;

import com.fendevio.socket.client.netty4.Netty4Client;
import com.fendevio.socket.mina2.Mina2SocketClient;
import com.fendevio.socket.mina2.Mina2SocketServer;
import com.fendevio.socket.server.netty4.Netty4Server;
import com.fendevio.socket.session.Netty4Session;
import com.fendevio.socket.session.YfsSession;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

public class YfsSocketManager {

	public static YfsSession start(int port, int socketType,
			YfsSocketHandlerAdapter handler, int connectCount) throws Exception {
		// Host is null, so a client connects to this machine; timeout 0 only the MINA2 client reads.
		return start(null,port,socketType,0L,handler,connectCount);
	}
	
	public static void start(int port, YfsSocketHandlerAdapter handler)
			throws Exception {
		// A Netty 4 server; connect attempts are unlimited.
		start(null, port, YfsSocketConstant.NETTY4_SERVER_TYPE, 0L, handler, Integer.MAX_VALUE);
	}

	/**
	 * Timeout is passed on only to Mina2SocketClient; connectCount to both clients; the servers
	 * take host, port and handler (the MINA2 server port and handler only).
	 */
	public static YfsSession start(String host, int port, int socketType,
			long timeout, YfsSocketHandlerAdapter handler, int connectCount)throws Exception {
		YfsSocket yfsSocket = null;
		switch (socketType) {
			case YfsSocketConstant.MINA2_SERVER_TYPE:
				yfsSocket = new Mina2SocketServer(port, handler);
				break;
			case YfsSocketConstant.MINA2_CLIENT_TYPE:
				yfsSocket = new Mina2SocketClient(host, port, handler, timeout, connectCount);
				break;
			case YfsSocketConstant.NETTY4_SERVER_TYPE:
				// As with MINA2, the server owns no single session; accepted ones reach the handler.
				Netty4Server.start(handler.getNetty4Config(host, port));
				return null;
			case YfsSocketConstant.NETTY4_CLIENT_TYPE:
				// Reconnects once a second, up to connectCount, after a failed connect or a close. As
				// the MINA2 client, it returns the session once connected, or null when it gives up.
				SocketConfig config = handler.getNetty4Config(host == null ? "localhost" : host, port);
				config.setSocketState(SocketConstant.SocketState.CLIENT_STATE);
				config.setAutoConnect(true);
				config.setAutoConnectTime(1);
				config.setAutoConnectCount(connectCount);
				Netty4Client.connect(config);
				while (config.getRealConnectCount() <= connectCount) {
					Channel channel = ((ChannelFuture) config.getSocketObject()).channel();
					if (channel.isActive()) {
						return Netty4Session.getSession(channel);
					}
					Thread.sleep(100);
				}
				return null;
			default:
				System.out.println("error");
		}
		return yfsSocket.start();
	}
}
