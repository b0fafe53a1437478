/*
 * A checked exception for a resource that cannot be found, carrying a message and optionally the
 * underlying cause.
 */
package com.fendevio.runtime.exception;

public class ResourceNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造
	 * @param exceptionMessage
	 * @param e
	 */
	public ResourceNotFoundException(String exceptionMessage, Throwable e) {
		super(exceptionMessage, e);
	}

	/**
	 * 构造
	 * @param exceptionMessage
	 */
	public ResourceNotFoundException(String exceptionMessage) {
		super(exceptionMessage);
	}
}
