/*
 * Supplies executors; RunnablePool asks it for one per pooled runnable.
 */
package com.fendevio.mina.executor;

public interface IExecutorFactory<T> {
	
	IExecutor<T> getExecutor();

}
