/*
 * Opens outgoing connections and tracks them by config id in a static map that connect and close
 * share. connect runs the MINA 2 or Netty 4 client connect on a new single-thread executor. It
 * registers the config under its id only after that call returns without throwing. close
 * unregisters the config, turns auto-connect off and releases the socket object held in the
 * config, cast according to its socket type.
 */
package com.fendevio.socket;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.common.thread.YfsThreadManager;
import com.fendevio.socket.client.mina2.Mina2Client;
import com.fendevio.socket.client.netty4.Netty4Client;

import io.netty.channel.ChannelFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketClient {
	
	private static Map<String,SocketConfig> sockets = new ConcurrentHashMap<String,SocketConfig>();
	
	public static void close(String id){
		SocketConfig socketInfo = sockets.remove(id);
		if (socketInfo != null){
			socketInfo.setAutoConnect(false);//防止客户端自动连接线程的继续连接
			switch(socketInfo.getSocketType()){
				case MINA2_TYPE:
					// The socket object must be a NioSocketConnector for MINA 2 and a
					// ChannelFuture for Netty 4; anything else throws ClassCastException here.
					NioSocketConnector connector = (NioSocketConnector)socketInfo.getSocketObject();
					connector.dispose();
					break;
				case NETTY4_TYPE:
					ChannelFuture cf = (ChannelFuture)socketInfo.getSocketObject();
					cf.channel().close();
					cf.cancel(true);
					break;
			}
		}
	}
	
	public static void connect(final SocketConfig config) {
		config.setSocketState(SocketConstant.SocketState.CLIENT_STATE);
		// The thread is named with the server prefix plus the config's own number.
		YfsThreadManager.newSingleThreadExecutor(SocketConstant.SOCKET_SERVER_THREAD_PREFIX + config.getThreadNO()).execute(new Runnable(){
			@Override
			public void run() {
				try{
					switch(config.getSocketType()){
						case MINA2_TYPE:
							Mina2Client.connect(config);
							break;
						case NETTY4_TYPE:
							Netty4Client.connect(config);
							break;
					}
					// A connect that throws is only logged, so its config is never registered and
					// close(id) finds nothing for it.
					sockets.put(config.getId(), config);
				}catch(Throwable e){
					FendevioLog.error("socket connect error:", e);
				}
			}
			
		});
	}
	
	public static void closeAll(){
		// The keys are copied first because close removes entries from the map being walked.
		List<String> servers = new ArrayList<String>(sockets.keySet());
		for(String server:servers){
			close(server);
		}
	}
}
