/*
 * Holds a list of transports and starts or stops them together, handing each added transport this
 * container through setServiceContainer. The started flag gates each step: adding works only while
 * it is false, start acts only when it is false and stop only when it is true.
 */
package com.fendevio.mina.container;

import com.fendevio.mina.exception.ContainerLifecycleException;
import com.fendevio.mina.exception.TransportException;
import com.fendevio.mina.transport.ITransport;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseServerContainer implements IServerContainer {
	
	private static final Logger LOG = LoggerFactory.getLogger(BaseServerContainer.class);
	
	private List<ITransport> transports = new ArrayList<ITransport>();
	
	private volatile boolean started = false;
	
	public void addTransport(ITransport transport) {
		if (started) {
			throw new IllegalStateException("can't add transport to a running container.");
		}
		
		transport.setServiceContainer(this);
		synchronized (transports) {
			transports.add(transport);
		}
	}

	public void start() throws ContainerLifecycleException {
		if (!started) {
			startTransports();
		}
	}

	public void stop() {
		if (started) {
			stopTransports();
		}
	}

	private void startTransports() throws ContainerLifecycleException {
		LOG.debug("starting transports.");
		synchronized (transports) {
			for (ITransport transport : transports) {
				try {
					transport.start();
					// started turns true once any transport starts; a TransportException ends the
					// loop, so the transports after it in the list are not started.
					started = true;
				} catch (TransportException e) {
					throw new ContainerLifecycleException("Failed to start transport ' " + transport + " '", e);
				}
			}
		}
		LOG.debug("started transports.");
	}

	/**
	 * Unlike start, a failed stop is logged and the loop goes on, so each remaining transport
	 * still gets its stop call.
	 */
	private void stopTransports() {
		boolean error = false;
		String errorString = null;
		synchronized (transports) {
			for (ITransport transport : transports) {
				try {
					transport.stop();
					started = false;
				} catch (TransportException e) {
					error = true;
					LOG.error("Failed to stop transport ' " + transport + " '", e);
				}
			}

			errorString = error ? " (One or more errors encountered)" : "";
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("Transports stopped" + errorString);
		}
	}
}
