/*
 * Asynchronous logger: each call only queues an entry, and one background worker takes entries
 * from the shared queue and writes them through SLF4J under the entry's class name and level. A
 * static counter rises when an entry is built and falls after it is written. A shutdown hook polls
 * that counter so the process waits for queued entries before exiting. The queue, counter and
 * worker are shared by all instances.
 */
package com.fendevio.mina.log.impl;

import com.fendevio.mina.log.ILogger;
import com.fendevio.actor.log.LogLevel;
import com.fendevio.thread.FendevioThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerImpl implements ILogger {

	/**
	 * Only one worker thread runs, so entries are written in the order they were queued.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor(new FendevioThreadFactory("log", true));

	/**
	 * No capacity is given, so add does not block callers in practice, and a flood of entries
	 * grows memory.
	 */
	private static BlockingQueue<LogInfo> queue = new LinkedBlockingDeque<LogInfo>();

	/** Entries made and not yet written. */
	private static AtomicInteger pending = new AtomicInteger();

	private String clzName;
	static {

		// Starts when the class is first initialized. The worker is a daemon that loops for the
		// life of the process; at exit a hook waits until every queued entry is written.
		executor.execute(new LogWorker());
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					// Polls every 10 ms; with three entries pending, the hook keeps sleeping until
					// the worker brings the count from 3 down to 0.
					while (pending.get() > 0) {
						Thread.sleep(10);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public LoggerImpl(String clzName) {
		this.clzName = clzName;
	}

	@Override
	public void info(String msg) {
		info(msg, null);
	}

	@Override
	public void info(String msg, Throwable t) {
		queue.add(new LogInfo(clzName, msg, t, LogLevel.INFO));
	}

	@Override
	public void debug(String msg) {
		debug(msg, null);
	}

	@Override
	public void debug(String msg, Throwable t) {
		queue.add(new LogInfo(clzName, msg, t, LogLevel.DEBUG));
	}

	@Override
	public void warn(String msg) {
		warn(msg, null);
	}

	@Override
	public void warn(String msg, Throwable t) {
		queue.add(new LogInfo(clzName, msg, t, LogLevel.WARN));
	}

	@Override
	public void error(String msg) {
		error(msg, null);
	}

	@Override
	public void error(String msg, Throwable t) {
		queue.add(new LogInfo(clzName, msg, t, LogLevel.ERROR));
	}

	static class LogWorker implements Runnable {

		@Override
		public void run() {
			while (true) {
				LogInfo info = null;
				try {
					info = queue.take();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The SLF4J logger is chosen by the caller's class name, not by this class.
				Logger LOG = LoggerFactory.getLogger(info.clzName);
				switch (info.logLevel) {
				case INFO:
					LOG.info(info.msg, info.t);
					break;
				case DEBUG:
					LOG.debug(info.msg, info.t);
					break;
				case WARN:
					LOG.warn(info.msg, info.t);
					break;
				case ERROR:
					LOG.error(info.msg, info.t);
					break;
				default:
					break;
				}
				// Decrements only after the write, so the shutdown hook cannot see zero while an
				// entry is still being output.
				pending.decrementAndGet();
			}
		}

	}

	private class LogInfo {
		private String msg;
		private Throwable t;
		private LogLevel logLevel;
		private String clzName;

		public LogInfo(String clzName, String msg, Throwable t,
				LogLevel logLevel) {
			this.clzName = clzName;
			this.msg = msg;
			this.t = t;
			this.logLevel = logLevel;
			// Counting in the constructor makes an entry pending from the moment it is created,
			// before it reaches the queue.
			pending.incrementAndGet();
		}

	}

}
