/*
 * Checked exception marking a timeout, created with a description and optionally the cause that
 * triggered it.
 */
package com.fendevio.mina.exception;

public class TimeoutException extends Exception {

	private static final long serialVersionUID = 3258132466186270517L;

	public TimeoutException(String description) {
		super(description);
	}

	public TimeoutException(String description, Throwable cause) {
		super(description, cause);
	}

}
