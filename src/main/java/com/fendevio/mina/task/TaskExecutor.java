/*
 * Runs ITask and IParamTask work on one shared pool of three scheduler threads: once after a
 * delay, repeatedly at a fixed delay or rate, or starting from a Calendar time. Every method
 * except schedule stores the returned future in taskMap under the task's id, and cancelTask
 * removes and cancels it by that id. Each task is wrapped so that a thrown error is logged rather
 * than escaping. Run-once wrappers call cancelTask after running to drop their own entry. shutdown
 * cancels all stored futures and blocks until the pool ends.
 */
package com.fendevio.mina.task;

import com.fendevio.actor.log.FendevioLog;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	/**
	 * Durations in milliseconds, e.g. DAY = 24 * 60 * 60 * 1000 = 86400000.
	 */
	public static final long SECOND = 1000;
	public static final long MINUTE = 60 * SECOND;
	public static final long HOUR = 60 * MINUTE;
	public static final long DAY = 24 * HOUR;
	public static final long WEEK = 7 * DAY;

	private static ScheduledExecutorService scheduledExecutorService = Executors
			.newScheduledThreadPool(3);
	/**
	 * Maps a task id to its live future; a second task with the same id replaces the entry, so
	 * cancelTask then reaches only the newest.
	 */
	private static ConcurrentMap<Object, ScheduledFuture<?>> taskMap = new ConcurrentHashMap<Object, ScheduledFuture<?>>();

	/**
	 * 调度任务执行（delay之后执行），只执行一次。
	 * 
	 * @param delay
	 * @param unit
	 * @param task
	 * @param object
	 */
	public static void schedule(long delay, TimeUnit unit, IParamTask task,
			Object object) {
		// Not recorded in taskMap, so cancelTask cannot stop it before it runs.
		scheduledExecutorService.schedule(new RunnableParamImpl(task, object,
				true), delay, unit);
	}

	/**
	 * 调度任务执行（delay之后执行），只执行一次。
	 * 
	 * @param delay
	 * @param unit
	 * @param task
	 */
	public static void scheduleOnce(long delay, TimeUnit unit, ITask task) {
		// Scheduled once, as schedule does, but stored by id so cancelTask reaches it.
		ScheduledFuture<?> sf = scheduledExecutorService
				.schedule(new RunnableImpl(task, true), delay, unit);
		taskMap.put(task.getTaskId(), sf);
	}

	/**
	 * 调度任务执行（delay之后执行），只执行一次。
	 * 
	 * @param delay
	 * @param unit
	 * @param task
	 * @param object
	 */
	public static void scheduleOnce(long delay, TimeUnit unit, IParamTask task,
			Object object) {
		ScheduledFuture<?> sf = scheduledExecutorService
				.schedule(new RunnableParamImpl(task, object,
						true), delay, unit);
		taskMap.put(task.getTaskId(), sf);
	}

	/**
	 * 调度任务执行（initialDelay之后执行,并且之后每隔delay之后执行）
	 * 
	 * @param initialDelay
	 * @param delay
	 * @param unit
	 * @param task
	 */
	public static void startWithFixedDelay(long initialDelay, long delay,
			TimeUnit unit, ITask task) {
		ScheduledFuture<?> sf = scheduledExecutorService
				.scheduleWithFixedDelay(new RunnableImpl(task, false),
						initialDelay, delay, unit);
		taskMap.put(task.getTaskId(), sf);
	}

	/**
	 * 调度任务执行（initialDelay之后执行,间隔period再次运行）
	 * 
	 * @param initialDelay
	 * @param period
	 * @param unit
	 * @param task
	 */
	public static void startAtFixedRate(long initialDelay, long period,
			TimeUnit unit, ITask task) {
		ScheduledFuture<?> sf = scheduledExecutorService.scheduleAtFixedRate(
				new RunnableImpl(task, false), initialDelay, period, unit);
		taskMap.put(task.getTaskId(), sf);
	}

	/**
	 * 调度任务在特定时刻执行，只执行一次。
	 * 
	 * @param cal
	 * @param task
	 */
	public static void scheduleOnceAtSpecifiedTime(Calendar cal, ITask task) {
		// Example: a time 5 s ahead gives 5000 ms, while a time already past goes negative and is
		// clamped to 0, so the task runs at once.
		long delay = cal.getTimeInMillis() - System.currentTimeMillis();
		if (delay < 0) {
			delay = 0;
		}
		// Run-once works as in scheduleOnce.
		ScheduledFuture<?> sf = scheduledExecutorService
				.schedule(new RunnableImpl(task, true), delay,
						TimeUnit.MILLISECONDS);
		taskMap.put(task.getTaskId(), sf);
	}

	/**
	 * 调度任务在特定时刻再开始循环执行
	 * 
	 * @param cal
	 * @param delay
	 * @param task
	 */
	public static void startWithFixedDelayAtSpecifiedTime(Calendar cal,
			long delay, ITask task) {
		// Unlike startWithFixedDelay, both the start offset and the delay are in milliseconds; a
		// past start is clamped to 0.
		long initialDelay = cal.getTimeInMillis() - System.currentTimeMillis();
		if (initialDelay < 0) {
			initialDelay = 0;
		}
		ScheduledFuture<?> sf = scheduledExecutorService
				.scheduleWithFixedDelay(new RunnableImpl(task, false),
						initialDelay, delay, TimeUnit.MILLISECONDS);
		taskMap.put(task.getTaskId(), sf);
	}

	/**
	 * 调度任务在特定时刻开始循环执行
	 * 
	 * @param cal
	 * @param period
	 * @param task
	 */
	public static void startAtFixedRateAtSpecifiedTime(Calendar cal,
			long period, ITask task) {
		// A past start is clamped to 0; period is read as milliseconds.
		long initialDelay = cal.getTimeInMillis() - System.currentTimeMillis();
		if (initialDelay < 0) {
			initialDelay = 0;
		}
		ScheduledFuture<?> sf = scheduledExecutorService.scheduleAtFixedRate(
				new RunnableImpl(task, false), initialDelay, period,
				TimeUnit.MILLISECONDS);
		taskMap.put(task.getTaskId(), sf);
	}

	/**
	 * 取消一个任务
	 * 
	 * @param taskId
	 */
	public static void cancelTask(Object taskId) {
		// Removing first means a second call for the same id finds nothing and does nothing;
		// cancel(true) interrupts a run in progress.
		ScheduledFuture<?> sf = taskMap.remove(taskId);
		if (sf != null) {
			sf.cancel(true);
		}
	}

	/**
	 * 当系统关闭时，关闭调度
	 * 
	 * @return
	 */
	public static boolean shutdown() {
		// Futures already cancelled are skipped; the rest are cancelled with interrupt.
		for (ScheduledFuture<?> sf : taskMap.values()) {
			if (sf.isDone() && sf.isCancelled()) {
				continue;
			}
			sf.cancel(true);
		}
		// Futures from schedule are not in taskMap, so under the pool's default policy those
		// delayed tasks still run before termination, lengthening the wait below.
		scheduledExecutorService.shutdown();
		// Polls every 2 s until all threads end; an interrupt is logged and the wait continues, so
		// the method returns only after termination and then always returns true.
		while (!scheduledExecutorService.isTerminated()) {
			try {
				FendevioLog.info("TaskExecutor is shutting down...");
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				FendevioLog.error("TaskExecutor.shutdown", e);
			}
		}
		return true;
	}

	private static class RunnableImpl implements Runnable {
		private ITask task;
		private boolean isRunOnce = false;

		public RunnableImpl(ITask task, boolean isRunOnce) {
			this.task = task;
			this.isRunOnce = isRunOnce;
		}

		@Override
		public void run() {
			// Catching Throwable matters for periodic tasks, because a run that threw would stop
			// the executor from scheduling any later runs.
			try {
				task.doTask();
			} catch (Throwable e) {
				FendevioLog.error("TaskExecutor.run", e);
			} finally {
				// Run-once wrappers remove their own taskMap entry by id after finishing, even
				// after an error.
				if (isRunOnce) {
					cancelTask(task.getTaskId());
				}
			}

		}
	}

	/**
	 * Same as RunnableImpl, but passes the stored argument to doTask.
	 */
	private static class RunnableParamImpl implements Runnable {
		private IParamTask task;
		private boolean isRunOnce = false;
		private Object object;

		public RunnableParamImpl(IParamTask task, Object object,
				boolean isRunOnce) {
			this.task = task;
			this.isRunOnce = isRunOnce;
			this.object = object;
		}

		@Override
		public void run() {
			try {
				task.doTask(object);
			} catch (Throwable e) {
				FendevioLog.error("TaskExecutor.run", e);
			} finally {
				if (isRunOnce) {
					cancelTask(task.getTaskId());
				}
			}

		}
	}
}
