package com.fendevio.actor.log;

import com.fendevio.mina.log.ILogger;
import com.fendevio.mina.log.LoggerFactory;

/**
 * Static face over the mina logger, for code that has no logger of its own. Every call is queued
 * and written in order through SLF4J under the name FendevioLog.
 */
public class FendevioLog {

	private static final ILogger LOG = LoggerFactory.getLogger(FendevioLog.class);

	public static void info(String msg) {
		LOG.info(msg);
	}

	public static void debug(String msg) {
		LOG.debug(msg);
	}

	public static void warn(String msg) {
		LOG.warn(msg);
	}

	public static void error(String msg, Throwable t) {
		LOG.error(msg, t);
	}
}
