/*
 * Wraps one protobuf client connector for sending requests. The constructor builds the connector
 * for ip and port, installs an IoHandler built from a ProtoBufSessionFactory and the subclass's
 * helper factory, and connects asynchronously. sendRequest reconnects first when the connector
 * reports closed, and close disposes it.
 */
package com.fendevio.mina.client;

import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.actor.handler.io.DefaultIoHandlerFactory;
import com.fendevio.mina.client.protobuf.ProtoBufClientConnectorFactory;
import com.fendevio.mina.handler.IIoHandlerFactory;
import com.fendevio.mina.session.protobuf.ProtoBufSessionFactory;

public abstract class AbstractProtoBufClient {
    private IClientConnector connector;

    /**
     * This calls the abstract getActionHandlerHelperFactory, so a subclass override runs before
     * the subclass's own fields are initialised.
     */
    public AbstractProtoBufClient(String ip, int port) {
        IClientConnectorFactory factory = new ProtoBufClientConnectorFactory(ip, port);
        connector = factory.getClientConnector();
        IIoHandlerFactory ioHandlerFactory = new DefaultIoHandlerFactory(new ProtoBufSessionFactory(),
                getActionHandlerHelperFactory());
        connector.setIoHandler(ioHandlerFactory.getIoHandler());
        connector.connect(true);
    }

    public void sendRequest(Object msg) {
        if (connector.isClosed()) {
            connector.connect(true);
        }
        connector.sendRequest(msg);
    }

    public void close() {
        connector.dispose();
    }

    protected abstract IActionHandlerHelperFactory getActionHandlerHelperFactory();

}
