package com.fendevio.socket;

import com.fendevio.socket.mina2.Mina2SocketClient;
import com.fendevio.socket.mina2.Mina2SocketServer;
import com.fendevio.socket.session.YfsSession;

public class YfsSocketManager {

	public static YfsSession start(int port, int socketType,
			YfsSocketHandlerAdapter handler, int connectCount) throws Exception {
		// Host is null and timeout 0, values only the MINA2 client reads.
		return start(null,port,socketType,0L,handler,connectCount);
	}
	
	public static void start(int port, YfsSocketHandlerAdapter handler)
			throws Exception {
		// 3 is NETTY4_SERVER_TYPE, and connect attempts are unlimited.
		start(null, port, 3, 0L, handler, Integer.MAX_VALUE);
	}

	/**
	 * Host, timeout and connectCount are passed on only to Mina2SocketClient; the MINA2 server
	 * takes port and handler.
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
				break;
			case YfsSocketConstant.NETTY4_CLIENT_TYPE:
				break;
			default:
				System.out.println("error");
		}
		return yfsSocket.start();
	}
}
