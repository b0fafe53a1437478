/*
 * Holds one process-wide fixed thread pool. It is created lazily on first request with one thread
 * per available processor, unless initialize has already set a size.
 */
package com.fendevio.actor.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorPool {

	private static Integer concurrent = Runtime.getRuntime()
			.availableProcessors();

	private static volatile ExecutorService executors = null;

	public static ExecutorService getExecutors() {
		if (executors == null) {
			synchronized (ExecutorPool.class) {
				if (executors == null) {
					initialize(concurrent);
				}
			}
		}
		return executors;
	}

	public static void initialize(int executorCount) {
		executors = Executors.newFixedThreadPool(executorCount);
	}
}
