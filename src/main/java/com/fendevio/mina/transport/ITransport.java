/*
 * Lifecycle of a named server transport: give it a container, then start and stop it, either of
 * which can throw TransportException.
 */
package com.fendevio.mina.transport;

import com.fendevio.mina.container.IServerContainer;
import com.fendevio.mina.exception.TransportException;

public interface ITransport{

	public void setServiceContainer(IServerContainer container);

	public void start() throws TransportException;

	public void stop() throws TransportException;	
	
	public String getTransportName();
}
