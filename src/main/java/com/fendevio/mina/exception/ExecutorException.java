/*
 * Unchecked exception for executor errors, carrying a description and optionally the cause that
 * led to it.
 */
package com.fendevio.mina.exception;

public class ExecutorException extends RuntimeException {

	private static final long serialVersionUID = 5307710186269525102L;

	public ExecutorException(String description) {
		super(description);
	}

	public ExecutorException(String description, Throwable cause) {
		super(description, cause);
	}
}
