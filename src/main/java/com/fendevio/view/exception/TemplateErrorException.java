/*
 * Checked exception for template errors such as unclosed tags, built from a message or wrapping a
 * cause.
 */
package com.fendevio.view.exception;

public class TemplateErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public TemplateErrorException(String exceptionMessage) {
		super(exceptionMessage);
	}

	public TemplateErrorException(Exception e) {
		super(e);
	}

}
