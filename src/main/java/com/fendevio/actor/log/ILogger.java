/*
 * Logging contract with message-only and message-plus-throwable forms at four levels, plus a
 * debug-level check callers can consult first.
 */
package com.fendevio.actor.log;

public interface ILogger {
	public void info(String msg);
	public void info(String msg,Throwable t);
	
	public void debug(String msg);
	public void debug(String msg,Throwable t);
	
	public void warn(String msg);
	public void warn(String msg,Throwable t);
	
	public void error(String msg);
	public void error(String msg,Throwable t);
	
	public boolean isDebugEnabled();
}
