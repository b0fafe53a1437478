/*
 * Checked exception that only forwards message and cause to Exception's constructors.
 */
package com.fendevio.common.exception;

public class YfsException extends Exception {
	
	public YfsException(Throwable cause){
		super(cause);
	}
	
	public YfsException(String message){
		super(message);
	}
	
	public YfsException(String message,Throwable t){
		super(message,t);
	}
}
