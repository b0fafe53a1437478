/*
 * Checked exception that carries only a message, adding nothing beyond Exception.
 */
package com.fendevio.view.exception;

public class ContextException extends Exception {

	private static final long serialVersionUID = 1L;

	public ContextException(String exceptionMessage) {
		super(exceptionMessage);
	}

}
