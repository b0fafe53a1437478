/*
 * Creation hook for the AbsLoggerFactory cache: builds a queue-backed LoggerImpl for the requested
 * name.
 */
package com.fendevio.mina.log.impl;

import com.fendevio.mina.log.AbsLoggerFactory;
import com.fendevio.mina.log.ILogger;

public class LoggerFactoryImpl extends AbsLoggerFactory {

	@Override
	protected ILogger getLoggerImpl(String clzName) {
		return new LoggerImpl(clzName);
	}

}
