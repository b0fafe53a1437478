/*
 * Holds the dispatch and local host/port pairs for one server process plus its type code, fixed at
 * construction since there are no setters; isGame and isCross compare that code against the
 * ServerType constants.
 */
package com.fendevio.cross;

/**
 * Addresses for one server process. serverType uses the ServerType values.
 */
public class ClientContext {
	
	private String dispatchIP;
	private int dispatchPort;
	private String localIP;
	private int localPort;
	/**
	 * Any value other than the two ServerType constants makes both isGame and isCross return
	 * false.
	 */
	private int serverType;
	
	public ClientContext(final String dispatchIP, final int dispatchPort, final String localIP, final int localPort, final int serverType) {
		this.dispatchIP = dispatchIP;
		this.dispatchPort = dispatchPort;
		this.localIP = localIP;
		this.localPort = localPort;
		this.serverType = serverType;
	}
	
	public boolean isGame() {
		return this.serverType == ServerType.SERVER_TYPE_GAME;
	}
	
	public boolean isCross() {
		return this.serverType == ServerType.SERVER_TYPE_CROSS;
	}

	public String getDispatchIP() {
		return dispatchIP;
	}

	public int getDispatchPort() {
		return dispatchPort;
	}

	public String getLocalIP() {
		return localIP;
	}

	public int getLocalPort() {
		return localPort;
	}
	
}
