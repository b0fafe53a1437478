/*
 * Static queue of connectors shared by the robot classes. initClientConnector appends size
 * connectors, adding none when size is zero or negative and adding more on repeat calls.
 * getClientConnector hands one out without blocking and returns null once the queue is empty.
 */
package com.fendevio.mina.client;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ClientConnectorPool {
	private static BlockingQueue<IClientConnector> connectors = new LinkedBlockingQueue<IClientConnector>();

	public static void initClientConnector(
			IClientConnectorFactory clientConnectorFactory, int size) {
		for (int i = size; i > 0; i--) {
			connectors.add(clientConnectorFactory.getClientConnector());
		}
	}

	public static IClientConnector getClientConnector() {
		return connectors.poll();
	}
}
