/*
 * Static helpers that build named fixed, scheduled and single-thread executors, each backed by a
 * FendevioThreadFactory.
 */
package com.fendevio.common.thread;

import com.fendevio.thread.FendevioThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Thread pools whose threads come from FendevioThreadFactory. size must be positive, or
 * Executors throws IllegalArgumentException.
 */
public class YfsThreadManager {

	public static ExecutorService newMultiThreadExecutor(String name,int size){
		return YfsThreadManager.newMultiThreadExecutor(name, size, false);
	}
	
	public static ExecutorService newMultiThreadExecutor(String name,int size,boolean isDaemon){
		// newFixedThreadPool keeps a fixed number of threads and an unbounded task queue, so
		// submissions beyond size wait instead of being rejected.
		return Executors.newFixedThreadPool(size, new FendevioThreadFactory(name,isDaemon));
	}
	
	public static ScheduledExecutorService newScheduledThreadPool(String name,int size){
		// There is no daemon option here; the factory always receives false.
		return Executors.newScheduledThreadPool(size, new FendevioThreadFactory(name,false));
	}
	
	public static ExecutorService newSingleThreadExecutor(String name){
		return YfsThreadManager.newSingleThreadExecutor(name,false);
	}
	
	public static ExecutorService newSingleThreadExecutor(String name,boolean isDaemon){
		// Tasks run one at a time, in submission order, on a single thread.
		return Executors.newSingleThreadExecutor(new FendevioThreadFactory(name,isDaemon));
	}
}
