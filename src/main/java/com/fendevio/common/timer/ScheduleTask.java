package com.fendevio.common.timer;

import java.util.concurrent.TimeUnit;

/**
 * A task for ScheduleManager that carries its own timing: the first run after getInitialDelay(),
 * then every getDelay(), both in getUnit().
 */
public interface ScheduleTask extends Runnable {

	public long getInitialDelay();

	public long getDelay();

	public TimeUnit getUnit();
}
