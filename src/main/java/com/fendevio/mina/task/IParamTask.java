/*
 * Task run with one argument, keyed by its id for scheduling and cancelling.
 */
package com.fendevio.mina.task;

public interface IParamTask {

	public Object getTaskId();
	
	/**
	 * 任务的逻辑都在这里面
	 * @param object
	 */
	public void doTask(Object object);

}
