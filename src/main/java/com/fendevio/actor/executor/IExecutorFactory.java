/*
 * Supplies the executor that a newly built worker will run.
 */
package com.fendevio.actor.executor;

public interface IExecutorFactory<T> {

	public IExecutor<T> getExecutor();
}
