/*
 * Checked exception for container start failures, built from a description and optionally the
 * underlying cause.
 */
package com.fendevio.mina.exception;

public class ContainerLifecycleException extends Exception {

	private static final long	serialVersionUID	= 3257564018624574256L;

	public ContainerLifecycleException(String desc) {
		super(desc);
	}

	public ContainerLifecycleException(String desc, Throwable cause) {
		super(desc, cause);
	}

}
