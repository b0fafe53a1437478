/*
 * Argument-free task whose id keys its schedule so it can be cancelled.
 */
package com.fendevio.mina.task;

public interface ITask {

	public Object getTaskId();

	/**
	 * 任务的逻辑都在这里面
	 * 
	 * @throws Exception
	 */
	public void doTask() throws Exception;
}
