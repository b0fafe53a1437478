/*
 * Builds fixed-size and single-thread executors whose threads come from FendevioThreadFactory, so
 * they carry the given name prefix and log uncaught errors. The shorter overloads create
 * non-daemon threads.
 */
package com.fendevio.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理器
 * 
 */
public class FendevioThreadManager {

	public static ExecutorService getMultiThreadExecutor(String name, int nThreads) {
		return getMultiThreadExecutor(name, nThreads, false);
	}

	public static ExecutorService getMultiThreadExecutor(String name, int nThreads, boolean isDaemon) {
		// An nThreads value below 1 makes newFixedThreadPool throw IllegalArgumentException.
		return Executors.newFixedThreadPool(nThreads, new FendevioThreadFactory(name, isDaemon));
	}
	
	public static ExecutorService getSingleThreadExecutor(String name) {
		return getSingleThreadExecutor(name, false);
	}

	public static ExecutorService getSingleThreadExecutor(String name, boolean isDaemon) {
		return Executors.newSingleThreadExecutor(new FendevioThreadFactory(name, isDaemon));
	}
}
