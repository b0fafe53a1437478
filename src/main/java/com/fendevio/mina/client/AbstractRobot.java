/*
 * Fills the shared ClientConnectorPool with one connector per client, then submits each client's
 * RobotRunnableImpl to a static cached thread pool.
 */
package com.fendevio.mina.client;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.client.impl.RobotRunnableImpl;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISessionFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Same start sequence as AbsProtoBufRobot, but builds RobotRunnableImpl from the
 * com.fendevio.mina.handler helper factory type.
 */
public abstract class AbstractRobot {
	/**
	 * Shared by all AbstractRobot instances and separate from the pool in AbsProtoBufRobot.
	 */
	private static Executor executor = Executors.newCachedThreadPool();

	public void start(int clients, long interval) {
		if (clients < 1) {
			clients = 1;
		}
		IClientConnectorFactory factory = getClientConnectorFactory();
		ClientConnectorPool.initClientConnector(factory, clients);
		// With clients 3 and interval 1000, submissions happen at about 0, 1 and 2 seconds, and
		// start returns after about 3 seconds because it also sleeps after the last one.
		for (int i = 0; i < clients; i++) {
			try {
				startClient();
				if (interval > 0) {
					Thread.sleep(interval);
				}
			} catch (Exception e) {
				// A failure in one iteration, such as an interrupted sleep, is logged and the loop
				// goes on to the next client.
				FendevioLog.error("AbstractRobot.start", e);
			}
		}
	}

	private void startClient() {
		executor.execute(new RobotRunnableImpl(getSessionFactory(),
				getActionHandlerHelperFactory(), getMessage()));
	}

	protected abstract ISessionFactory getSessionFactory();

	protected abstract IActionHandlerHelperFactory getActionHandlerHelperFactory();

	protected abstract IClientConnectorFactory getClientConnectorFactory();

	protected abstract IMessage getMessage();
}
