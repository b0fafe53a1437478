/*
 * Logging contract with four levels, each offered with a message alone or with a message plus a
 * throwable to record.
 */
package com.fendevio.mina.log;

public interface ILogger {

	public abstract void info(String msg);

	public abstract void info(String msg, Throwable t);

	public abstract void debug(String msg);

	public abstract void debug(String msg, Throwable t);

	public abstract void warn(String msg);

	public abstract void warn(String msg, Throwable t);

	public abstract void error(String msg);

	public abstract void error(String msg, Throwable t);

}
