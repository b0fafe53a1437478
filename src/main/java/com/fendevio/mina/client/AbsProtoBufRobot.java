/*
 * Launches simulated clients. It fills the shared ClientConnectorPool with one connector per
 * client, then submits one ProtoBufRobotRunnableImpl per client to a static cached thread pool,
 * sleeping interval milliseconds after each submission. Subclasses supply the connector, session
 * and handler-helper factories and the message, and these are requested again for every client.
 */
package com.fendevio.mina.client;

import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.client.protobuf.ProtoBufRobotRunnableImpl;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISessionFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AbsProtoBufRobot {
    private static Executor executor = Executors.newCachedThreadPool();

    public void start(int clients, long interval) {
        // A count below one is raised to one, so start(0, 500) still builds one connector and one
        // runnable.
        if(clients < 1) {
            clients = 1;
        }
        IClientConnectorFactory factory = getClientConnectorFactory();
        ClientConnectorPool.initClientConnector(factory, clients);
        for (int i = 0; i < clients; i++) {
            try {
                startClient();
                if(interval > 0) {
                    Thread.sleep(interval);
                }
            } catch (Exception e) {
                FendevioLog.error("AbsProtoBufRobot.start", e);
            }
        }
    }

    private void startClient() {
        executor.execute(new ProtoBufRobotRunnableImpl(getSessionFactory(), getActionHandlerHelperFactory(), getMessage()));
    }

    protected abstract ISessionFactory getSessionFactory();

    protected abstract IActionHandlerHelperFactory getActionHandlerHelperFactory();

    protected abstract IClientConnectorFactory getClientConnectorFactory();

    protected abstract IMessage getMessage();

}
