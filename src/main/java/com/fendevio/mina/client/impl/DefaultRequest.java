/*
 * Sends an IMessage without waiting for a reply, through a connector taken from
 * ClientConnectorPool when the object is built. The constructor connects that connector in
 * asynchronous mode only if it reports closed, giving it an IoHandler built from the session and
 * helper factories, so replies reach that handler instead of being returned.
 */
package com.fendevio.mina.client.impl;

import com.fendevio.mina.client.ClientConnectorPool;
import com.fendevio.mina.client.IClientConnector;
import com.fendevio.mina.client.IRequest;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.handler.IIoHandlerFactory;
import com.fendevio.mina.handler.io.DefaultIoHandlerFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISessionFactory;

/**
 * 发送请求，但不会阻塞等待
 */
public class DefaultRequest implements IRequest<IMessage> {
    /**
     * 数据链接
     */
    private IClientConnector connector = ClientConnectorPool.getClientConnector();

    public DefaultRequest(ISessionFactory sessionFactory, IActionHandlerHelperFactory helperFactory) {
		// An already open connector keeps its existing handler and connection, and the factories
		// passed in then go unused.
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
        // The whole message goes to the connector, whose codec encodes an IMessage.
        connector.sendRequest(cmd);
    }

    /**
     * 释放资源
     */
    public void dispose() {
        connector.dispose();
    }
}
