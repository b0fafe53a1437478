/*
 * Implements ILogger by deferring each call: the message, throwable and level go into a LogInfo,
 * and a new LogRunnable carries it to the actor through addToBox. The slf4j call happens only when
 * that worker is run, so the calling method returns without writing anything. Each single-argument
 * method passes a null throwable to its two-argument form.
 */
package com.fendevio.actor.log.impl;

import com.fendevio.actor.Actor;
import com.fendevio.actor.log.ILogger;
import com.fendevio.actor.log.LogInfo;
import com.fendevio.actor.log.LogLevel;
import com.fendevio.actor.log.LogRunnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerImpl implements ILogger {
	private Logger logger;
	private Actor actor;
	
	public LoggerImpl(String clzName,Actor actor){
		this.actor = actor;
		logger = LoggerFactory.getLogger(clzName);
	}
	
	public LoggerImpl(Class<?> clz,Actor actor){
		this.actor = actor;
		logger = LoggerFactory.getLogger(clz);
	}
	
	@Override
	public void info(String msg) {
		this.info(msg,null);
	}

	@Override
	public void info(String msg, Throwable t) {
		LogInfo info = new LogInfo(logger,msg,t,LogLevel.INFO);
		// AbsWorker rejects a null actor here, so a logger built with a null actor fails on its
		// first log call, not at construction.
		LogRunnable runnable = new LogRunnable(actor);
		runnable.setInfo(info);
		actor.addToBox(runnable);
	}

	@Override
	public void debug(String msg) {
		this.debug(msg,null);
	}

	@Override
	public void debug(String msg, Throwable t) {
		LogInfo info = new LogInfo(logger,msg,t,LogLevel.DEBUG);
		LogRunnable runnable = new LogRunnable(actor);
		runnable.setInfo(info);
		actor.addToBox(runnable);
	}

	@Override
	public void warn(String msg) {
		this.warn(msg,null);
	}

	@Override
	public void warn(String msg, Throwable t) {
		LogInfo info = new LogInfo(logger,msg,t,LogLevel.WARN);
		LogRunnable runnable = new LogRunnable(actor);
		runnable.setInfo(info);
		actor.addToBox(runnable);
	}

	@Override
	public void error(String msg) {
		this.error(msg,null);
	}

	@Override
	public void error(String msg, Throwable t) {
		LogInfo info = new LogInfo(logger,msg,t,LogLevel.ERROR);
		LogRunnable runnable = new LogRunnable(actor);
		runnable.setInfo(info);
		actor.addToBox(runnable);
	}

	public static void main(String[] args) {
		System.out.println(LoggerImpl.class.getName());
	}

	@Override
	public boolean isDebugEnabled() {
		// Asks slf4j directly and at once, unlike the logging methods.
		return logger.isDebugEnabled();
	}

}
