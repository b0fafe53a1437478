/*
 * Static entry point that forwards every lookup to one shared LoggerFactoryImpl, so callers
 * receive cached queue-backed loggers.
 */
package com.fendevio.mina.log;

import com.fendevio.mina.log.impl.LoggerFactoryImpl;

public class LoggerFactory {
	
	private static AbsLoggerFactory logFactory = new LoggerFactoryImpl();
	
	public static ILogger getLogger(Class<?> clz){
		return logFactory.getLogger(clz);
	}
	
	public static ILogger getLogger(String clz){
		return logFactory.getLogger(clz);
	}
}
