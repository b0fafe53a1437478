/*
 * Creates a new, unconnected ProtoBufClientConnector on every call, set to the host and port given
 * to the constructor; the caller must still set a handler and call connect.
 */
package com.fendevio.mina.client.protobuf;

import com.fendevio.mina.client.IClientConnector;
import com.fendevio.mina.client.IClientConnectorFactory;

/**
 * 
 * @category 客户端连接器创建工厂
 *
 */
public class ProtoBufClientConnectorFactory implements IClientConnectorFactory {
	/**
	 * 服务端地址
	 */
	private String host = "localhost";
	/**
	 * 服务端端口
	 */
	private int port = 8888;

	public ProtoBufClientConnectorFactory(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public IClientConnector getClientConnector() {
		ProtoBufClientConnector connector = new ProtoBufClientConnector();
		connector.setHost(host);
		connector.setPort(port);
		return connector;
	}

}
