/*
 * Sends an IMessage without waiting for a reply, through a connector taken from
 * ClientConnectorPool at construction, and builds its IoHandler with the handler factory from the
 * actor package. The constructor connects asynchronously only when the connector reports closed,
 * so an open one keeps its current handler and the given factories go unused.
 */
package com.fendevio.mina.client.protobuf;

import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.actor.handler.io.DefaultIoHandlerFactory;
import com.fendevio.mina.client.ClientConnectorPool;
import com.fendevio.mina.client.IClientConnector;
import com.fendevio.mina.client.IRequest;
import com.fendevio.mina.handler.IIoHandlerFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISessionFactory;

/**
 * 发送请求，但不会阻塞等待
 */
public class ProtoBufRequest implements IRequest<IMessage> {
    /**
     * 数据链接
     */
    private IClientConnector connector = ClientConnectorPool.getClientConnector();

    public ProtoBufRequest(ISessionFactory sessionFactory, IActionHandlerHelperFactory helperFactory) {
		if (connector.isClosed()) {
			IIoHandlerFactory ioHandlerFactory = new DefaultIoHandlerFactory(sessionFactory, helperFactory);
			
			connector.setIoHandler(ioHandlerFactory.getIoHandler());
			connector.connect(true);
		}
	}

    /**
     * 发送请求
     */
    public void sendRequest(IMessage cmd) {
        connector.sendRequest(cmd);
    }

    /**
     * 释放资源
     */
    public void dispose() {
        connector.dispose();
    }
}
