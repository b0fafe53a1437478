/*
 * Checked exception for transport failures; BaseServerContainer catches it around each transport's
 * start and stop.
 */
package com.fendevio.mina.exception;

public class TransportException extends Exception {

	private static final long serialVersionUID = 3258132466186270517L;

	public TransportException(String description) {
		super(description);
	}

	public TransportException(String description, Throwable cause) {
		super(description, cause);
	}

}
