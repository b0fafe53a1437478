/*
 * Shares one four-thread scheduled pool, created when the class loads, across every delayed and
 * periodic task; the ScheduleTask overloads read their timing from the task itself.
 */
package com.fendevio.common.timer;

import com.fendevio.common.thread.YfsThreadManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduleManager {
	private static ScheduledExecutorService service = YfsThreadManager.newScheduledThreadPool("yfs_schedule_thread", 4);
	
	public static void scheduleWithFixedDelay(ScheduleTask task){
		// Fixed delay counts from the end of each run: with a delay of 10 seconds and a 3-second
		// run, starts are 13 seconds apart.
		service.scheduleWithFixedDelay(task, task.getInitialDelay(), task.getDelay(), task.getUnit());
	}
	
	public static void scheduleWithFixedDelay(Runnable task,long initialDelay,long delay,TimeUnit unit){
		service.scheduleWithFixedDelay(task, initialDelay, delay, unit);
	}
	
	public static void scheduleAtFixedRate(Runnable task,long initialDelay,long delay,TimeUnit unit){
		// Fixed rate spaces start times by delay whatever the run length; in both periodic forms a
		// run that throws stops all later runs of that task.
		service.scheduleAtFixedRate(task, initialDelay, delay, unit);
	}
	
	public static void scheduleAtFixedRate(ScheduleTask task){
		service.scheduleAtFixedRate(task, task.getInitialDelay(),task.getDelay(), task.getUnit());
	}
	
	public static void scheduleOnce(ScheduleTask task){
		service.schedule(task,task.getInitialDelay(),task.getUnit());
	}
	
	public static void scheduleOnce(Runnable task,long initialDelay,TimeUnit unit){
		service.schedule(task,initialDelay,unit);
	}
}
