/*
 * Configures and runs a MINA NIO socket acceptor for a named transport. Host, port, I/O thread
 * count, codec factories and the handler factory are set beforehand and read only inside start.
 * start builds a fresh acceptor, adds one codec filter per registered factory in the order added,
 * takes its IoHandler from the subclass and binds. stop unbinds and disposes whatever start left
 * running.
 */
package com.fendevio.mina.transport;

import com.fendevio.mina.container.IServerContainer;
import com.fendevio.mina.exception.TransportException;
import com.fendevio.mina.handler.IIoHandlerFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbsMinaTransport implements ITransport {
	private static final Logger LOG = LoggerFactory.getLogger(AbsMinaTransport.class);

	private static final int DEFAULT_PORT = 9000;

	/**
	 * Gives one I/O processor per available CPU unless setIoThreads changes it; passed to
	 * NioSocketAcceptor as its processor count.
	 */
	private static final int DEFAULT_IOTHREADS = Runtime.getRuntime()
			.availableProcessors();

	private String transportName;
	
	/**
	 * Written by both setServiceContainer and setContainer; only getContainer reads it here.
	 */
	private IServerContainer container;
	
	private IIoHandlerFactory ioHandlerFactory;
	
	private List<ProtocolFactoryEntry> protocolFactoryEntries = new ArrayList<ProtocolFactoryEntry>();

	private SocketAcceptor acceptor;
	
	private String host = null;

	private int port = DEFAULT_PORT;

	private int ioThreads = DEFAULT_IOTHREADS;
	
	public AbsMinaTransport(String transportName) {
		this.transportName = transportName;
	}
	
	@Override
	public void setServiceContainer(IServerContainer container) {
		this.container = container;
	}

	@Override
	public void start() throws TransportException {
		// Fails with NullPointerException before any acceptor exists, so nothing needs releasing.
		checkStart();
		
		acceptor = new NioSocketAcceptor(ioThreads);

		// A null or empty host binds the wildcard address, e.g. port 9000 on every interface.
		if(host == null || host.equals("")) {
			acceptor.setDefaultLocalAddress(new InetSocketAddress(port));
		}else {
			acceptor.setDefaultLocalAddress(new InetSocketAddress(host, port));
		}
		
		// Allows rebinding a port still held in TIME_WAIT, e.g. on a quick restart.
		acceptor.setReuseAddress(true);
		acceptor.getSessionConfig().setReuseAddress(true);
		
		for(ProtocolFactoryEntry entry : protocolFactoryEntries) {
			// The filter name is the protocol name; MINA rejects a repeated name in one chain, so
			// each entry needs a distinct name.
			acceptor.getFilterChain().addLast(entry.getProtocolName(), new ProtocolCodecFilter(entry.getProtocolCodecFactory()));
		}
		
		acceptor.setHandler(getIoHandler());
		
		// success stays true unless bind throws; on failure the acceptor is disposed and nulled so
		// that a later stop skips it.
		boolean success = true;
		try {
			acceptor.bind();
			LOG.debug(getTransportName()+" bind to port[" + port + "]");
		} catch (IOException e) {
			success = false;
			throw new TransportException("NIOTransport Failed to bind to port "
					+ port, e);
		} finally {
			if (!success) {
				if (null != acceptor) {
					acceptor.dispose();
					acceptor = null;
				}
			}
		}
	}
	
	@Override
	public void stop() throws TransportException {
		// Null when start was never called or its bind failed.
		if (null != acceptor) {
			acceptor.unbind();
			acceptor.dispose();
		}
	}
	
	private void checkStart(){
		if(null==ioHandlerFactory){
			throw new NullPointerException("ioHandlerFactory is null.");
		}		
	}
	
	/**
	 * Called once per start, after the codec filters are added.
	 */
	protected abstract IoHandler getIoHandler();
	
	public IServerContainer getContainer() {
		return container;
	}
	
	public void setContainer(IServerContainer container) {
		this.container = container;
	}
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public int getIoThreads() {
		return ioThreads;
	}

	public void setIoThreads(int ioThreads) {
		this.ioThreads = ioThreads;
	}

	/**
	 * The order of calls sets the filter order; only start reads the list.
	 */
	public void addProtocolCodecFactory(String protocolName, ProtocolCodecFactory codecFactory) {
		this.protocolFactoryEntries.add(new ProtocolFactoryEntry(protocolName, codecFactory));
	}
	
	public void setIoHandlerFactory(IIoHandlerFactory ioHandlerFactory) {
		this.ioHandlerFactory = ioHandlerFactory;
	}

	protected IIoHandlerFactory getIoHandlerFactory() {
		return ioHandlerFactory;
	}
	
	@Override
	public String getTransportName() {
		return transportName;
	}
	
	/**
	 * Pairs a filter name with its codec factory until start installs it.
	 */
	private class ProtocolFactoryEntry {
		private String protocolName;
		private ProtocolCodecFactory protocolCodecFactory;
		
		ProtocolFactoryEntry(String protocolName, ProtocolCodecFactory protocolCodecFactory) {
			this.protocolName = protocolName;
			this.protocolCodecFactory = protocolCodecFactory;
		}
		
		public String getProtocolName() {
			return protocolName;
		}

		public ProtocolCodecFactory getProtocolCodecFactory() {
			return protocolCodecFactory;
		}
	}

}
