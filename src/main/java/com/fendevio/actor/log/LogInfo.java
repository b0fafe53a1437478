/*
 * Plain holder that pairs an slf4j logger with a message, an optional throwable and a level;
 * LogRunnable carries it until the worker runs.
 */
package com.fendevio.actor.log;

import org.slf4j.Logger;

public class LogInfo {
	public String msg;
	public Throwable t;
	public LogLevel logLevel;
	public Logger logger;
	
	public LogInfo(Logger logger,String msg,Throwable t,LogLevel logLevel){
		this.logger = logger;
		this.msg = msg;
		this.t = t;
		this.logLevel = logLevel;
	}
}
