package com.fendevio.cross;

/**
 * Addresses for one server process. serverType uses the ServerType values, so 1 is game and 2 is
 * cross.
 */
public class ClientContext {
	
	private String dispatchIP;
	private int dispatchPort;
	private String localIP;
	private int localPort;
	private int serverType;
	
	public ClientContext(final String dispatchIP, final int dispatchPort, final String localIP, final int localPort, final int serverType) {
		this.dispatchIP = dispatchIP;
		this.dispatchPort = dispatchPort;
		this.localIP = localIP;
		this.localPort = localPort;
		this.serverType = serverType;
	}
	
	public boolean isGame() {
		return this.serverType == 1;
	}
	
	/**
	 * Any other serverType makes both isGame and isCross false.
	 */
	public boolean isCross() {
		return this.serverType == 2;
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
