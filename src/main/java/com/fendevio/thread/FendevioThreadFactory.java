/*
 * Creates named threads that share one daemon flag and logs any exception that ends a thread.
 */
package com.fendevio.thread;

import com.fendevio.actor.log.FendevioLog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FendevioThreadFactory implements ThreadFactory{
	private String name;
	private boolean isDaemon;
	private AtomicInteger count = new AtomicInteger();
	public FendevioThreadFactory(String name,boolean isDaemon) {
		this.name = name;
		this.isDaemon = isDaemon;
	}
	public FendevioThreadFactory(String name) {
		this.name = name;
		this.isDaemon = false;
	}
	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r);
		thread.setDaemon(isDaemon);
		// Names are the prefix plus a counter starting at 1, so the name "worker" gives worker1,
		// worker2; the AtomicInteger keeps the numbers distinct across threads.
		thread.setName(name+count.incrementAndGet());
		thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				FendevioLog.error("thread exit,name:"+t.getName(), e);
			}
		});
		return thread;
	}

}
