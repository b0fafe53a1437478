/*
 * Callable that adds 0 through 99 to its start value, waits three seconds, logs the time and
 * returns the sum; for example, 0 gives 4950.
 */
package com.fendevio.mina;

import com.fendevio.actor.log.FendevioLog;

import java.util.concurrent.Callable;

class CountNum implements Callable {
	private Integer sum;

	public CountNum(Integer sum) {
		this.sum = sum;
	}

	public Object call() throws Exception {
		for (int i = 0; i < 100; i++) {
			sum += i;
		}
		Thread.sleep(3000);
		FendevioLog.info("futureTask 执行完成" + System.currentTimeMillis());
		return sum;
	}

}
