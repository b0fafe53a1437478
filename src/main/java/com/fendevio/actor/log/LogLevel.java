package com.fendevio.actor.log;

/**
 * The four log levels, shared by the actor loggers and the mina loggers.
 */
public enum LogLevel {
	INFO, DEBUG, WARN, ERROR
}
