/*
 * Hands out shared thread pools: one fixed-size pool for stateless work and an array of
 * single-thread executors for stateful work. Each id passed to getStateExecutor stays bound to one
 * single-thread executor, so tasks for the same id run one at a time in submission order. Both
 * getters build the pools lazily under the class lock.
 */
package com.fendevio.mina.executor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorPool {

	private static Integer state_concurrent = Runtime.getRuntime().availableProcessors();
	
	private static Integer stateless_concurrent = Runtime.getRuntime().availableProcessors();

	private static Integer state_count = 0;
	
	private static ExecutorService[] stateExecutors;

	private static ExecutorService statelessExecutor;
	
	private static ConcurrentMap<Object, ExecutorService> map = new ConcurrentHashMap<Object, ExecutorService>();
	
	
	public static ExecutorService getStateExecutor(String id) {
		if (!map.containsKey(id)) {
			synchronized(ExecutorPool.class) {
				if (!map.containsKey(id)) {
					// As in getStatelessExecutor, the pool is set up on first use.
					if (stateExecutors == null) {
						initialize(state_concurrent, stateless_concurrent);
					}
					// Ids are assigned round-robin: with four executors, the first five new ids
					// get slots 0, 1, 2, 3 and then 0 again.
					map.put(id, stateExecutors[state_count++%state_concurrent]);
				}
			}
		}
		return map.get(id);
	}
	
	public static ExecutorService getStatelessExecutor() {
		if (statelessExecutor == null ) {
			synchronized (ExecutorPool.class) {
				if (statelessExecutor == null) {
					initialize(state_concurrent, stateless_concurrent);
				}
			}
		}
		return statelessExecutor;
	}
	
	/**
	 * Replaces both pools with new ones; ids already in the map keep the executor they were given.
	 */
	public static void initialize (int stateExecutorCount, int statelessExecutorCount) {
		state_concurrent = stateExecutorCount;
		stateless_concurrent = statelessExecutorCount;
		
		stateExecutors = new ExecutorService[state_concurrent];
		statelessExecutor = Executors.newFixedThreadPool(stateless_concurrent);
		for (int i=0; i<stateExecutorCount; i++) {
			stateExecutors[i] = Executors.newSingleThreadExecutor();
		}

	}
	
}
