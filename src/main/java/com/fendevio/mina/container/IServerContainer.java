/*
 * Contract for a container that gathers transports and starts and stops them as one unit.
 */
package com.fendevio.mina.container;

import com.fendevio.mina.exception.ContainerLifecycleException;
import com.fendevio.mina.transport.ITransport;

public interface IServerContainer {

	void addTransport(ITransport transport);

	void start() throws ContainerLifecycleException;

	void stop();
}
