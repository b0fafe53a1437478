/*
 * Transport whose IoHandler comes straight from the configured handler factory, asked once at each
 * start.
 */
package com.fendevio.mina.transport;

import org.apache.mina.core.service.IoHandler;

public class MinaTransport extends AbsMinaTransport {	
	
	public MinaTransport(String transportName) {
		super(transportName);
	}

	@Override
	protected IoHandler getIoHandler() {
		return getIoHandlerFactory().getIoHandler();
	}
}
