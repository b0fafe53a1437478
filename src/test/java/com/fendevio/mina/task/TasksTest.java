/*
 * Checks scheduling and thread helpers. For TaskExecutor it covers one-shot, parameterised,
 * fixed-rate, fixed-delay and calendar-time tasks, cancelling by task id, and shutdown. It also
 * checks ScheduleManager's thread names and repeating schedules, the thread managers' thread names
 * and daemon flag, and ExecutorPool tying names to state executors. Each task records its id into
 * the shared runs queue, and count tallies the entries for one id.
 */
package com.fendevio.mina.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.common.thread.YfsThreadManager;
import com.fendevio.common.timer.ScheduleManager;
import com.fendevio.common.timer.ScheduleTask;
import com.fendevio.mina.executor.ExecutorPool;
import com.fendevio.thread.FendevioThreadManager;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TasksTest {

	final BlockingQueue<String> runs = new LinkedBlockingQueue<String>();

	/**
	 * The id given here is what cancelTask uses to find the task.
	 */
	ITask task(String id) {
		return new ITask() {
			public Object getTaskId() {
				return id;
			}

			public void doTask() {
				runs.add(id);
			}
		};
	}

	int count(String id) {
		return (int) runs.stream().filter(id::equals).count();
	}

	@Test
	void taskExecutorRunsOnceRepeatsAtTimesCancelsAndShutsDown() throws Exception {
		TaskExecutor.scheduleOnce(50, TimeUnit.MILLISECONDS, task("once"));
		TaskExecutor.scheduleOnce(0, TimeUnit.MILLISECONDS, task("now"));
		TaskExecutor.scheduleOnce(1, TimeUnit.MICROSECONDS, task("quick"));
		// Scheduled 300 ms ahead and cancelled right away, so it is expected to run 0 times.
		TaskExecutor.scheduleOnce(300, TimeUnit.MILLISECONDS, task("cancelled"));
		TaskExecutor.cancelTask("cancelled");
		IParamTask param = new IParamTask() {
			public Object getTaskId() {
				return "param";
			}

			public void doTask(Object object) {
				runs.add("param " + object);
			}
		};
		// The extra argument reaches doTask, so the task records "param now", and "param gift" for
		// the schedule call after it, each once.
		TaskExecutor.scheduleOnce(0, TimeUnit.MILLISECONDS, param, "now");
		TaskExecutor.schedule(50, TimeUnit.MILLISECONDS, param, "gift");
		// With a 40 ms period, the 600 ms sleep allows about 15 runs; the assertion below asks for
		// only 5 so slow machines still pass.
		TaskExecutor.startAtFixedRate(0, 40, TimeUnit.MILLISECONDS, task("rate"));
		TaskExecutor.startWithFixedDelay(0, 40, TimeUnit.MILLISECONDS, task("delay"));
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MILLISECOND, 100);
		TaskExecutor.scheduleOnceAtSpecifiedTime(soon, task("at time"));
		Calendar past = Calendar.getInstance();
		past.add(Calendar.HOUR, -1);
		// A time one hour in the past still runs once rather than being dropped.
		TaskExecutor.scheduleOnceAtSpecifiedTime(past, task("late"));
		Thread.sleep(600);
		TaskExecutor.cancelTask("rate");
		TaskExecutor.cancelTask("delay");
		// The counts are taken right after cancelling; 300 ms later they must not have grown, so
		// cancelling stopped both repeating tasks.
		int rate = count("rate");
		int delay = count("delay");
		assertTrue(rate >= 5 && delay >= 5, runs.toString());
		Thread.sleep(300);
		assertEquals(rate, count("rate"));
		assertEquals(delay, count("delay"));
		assertEquals(1, count("once"));
		assertEquals(1, count("now"));
		assertEquals(1, count("quick"));
		assertEquals(1, count("param now"));
		assertEquals(0, count("cancelled"));
		assertEquals(1, count("param gift"));
		assertEquals(1, count("at time"));
		assertEquals(1, count("late"));
		// shutdown returns true even while a repeating task is still scheduled.
		TaskExecutor.startAtFixedRate(0, 40, TimeUnit.MILLISECONDS, task("endless"));
		assertTrue(TaskExecutor.shutdown());
	}

	@Test
	void scheduleManagerRunsTasksOnNamedThreads() throws Exception {
		ScheduleManager.scheduleOnce(new ScheduleTask() {
			public void run() {
				runs.add(Thread.currentThread().getName());
			}

			public long getInitialDelay() {
				return 20;
			}

			public long getDelay() {
				return 20;
			}

			public TimeUnit getUnit() {
				return TimeUnit.MILLISECONDS;
			}
		});
		// poll waits up to 5 seconds; a null from a missed run would fail the test on startsWith.
		assertTrue(runs.poll(5, TimeUnit.SECONDS).startsWith("yfs_schedule_thread"));
		ScheduleManager.scheduleAtFixedRate(() -> runs.add("rate"), 0, 30, TimeUnit.MILLISECONDS);
		ScheduleManager.scheduleWithFixedDelay(() -> runs.add("delay"), 0, 30, TimeUnit.MILLISECONDS);
		Thread.sleep(400);
		assertTrue(count("rate") >= 3 && count("delay") >= 3, runs.toString());
	}

	@Test
	void threadManagersNameTheirThreadsAndStateExecutorsArePinned() throws Exception {
		ExecutorService single = FendevioThreadManager.getSingleThreadExecutor("game-", true);
		// The thread name is the prefix plus 1, and the daemon flag follows the second argument.
		assertEquals("game-1 true", single.submit(() -> Thread.currentThread().getName() + " "
				+ Thread.currentThread().isDaemon()).get());
		ExecutorService pool = YfsThreadManager.newMultiThreadExecutor("work-", 2);
		assertTrue(pool.submit(() -> Thread.currentThread().getName()).get().startsWith("work-"));
		single.shutdown();
		pool.shutdown();

		// a pool of its own, set up by its first use, a state executor
		try (URLClassLoader fresh = new URLClassLoader(
				new URL[] { ExecutorPool.class.getProtectionDomain().getCodeSource().getLocation() }, null)) {
			assertNotNull(fresh.loadClass(ExecutorPool.class.getName()).getMethod("getStateExecutor", String.class)
					.invoke(null, "first"));
		}
		ExecutorPool.initialize(2, 1);
		ExecutorService a = ExecutorPool.getStateExecutor("pin-a");
		ExecutorService b = ExecutorPool.getStateExecutor("pin-b");
		assertSame(a, ExecutorPool.getStateExecutor("pin-a"));
		assertNotSame(a, b);
		// "pin-c" gets the same executor as "pin-a", so different names can share an executor,
		// while each name keeps the same executor across calls.
		assertSame(a, ExecutorPool.getStateExecutor("pin-c"));
		assertFalse(a.isShutdown());
	}
}
