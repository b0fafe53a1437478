/*
 * Thread test harness. run() starts seven plain threads, each printing fifty lines tagged with its
 * thread id and its own value. run2() queues 10000 rounds of two string-building tasks on a
 * ten-thread pool. run3() queues 10000 such tasks on a single-thread executor. main calls only
 * run().
 */
package com.fendevio.mina;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestThread {
	private ExecutorService executorService = Executors.newFixedThreadPool(10);

	private ExecutorService executorService3 = Executors
			.newSingleThreadExecutor();

	public void run() {

		new Thread(new RequestWorker(1000)).start();

		new Thread(new RequestWorker(2000)).start();
		new Thread(new RequestWorker(3000)).start();
		new Thread(new RequestWorker(4000)).start();
		new Thread(new RequestWorker(5000)).start();
		new Thread(new RequestWorker(6000)).start();
		new Thread(new RequestWorker(7000)).start();

	}

	public void run2() {
		for (int i = 0; i < 10000; i++) {
			executorService.execute(new RequestWorker2());
			executorService.execute(new RequestWorker3());
		}
	}

	public void run3() {
		for (int i = 0; i < 10000; i++) {
			executorService3.execute(new RequestWorker2());
		}
	}

	// 测试用worker
	private class RequestWorker implements Runnable {
		int cc;

		public RequestWorker(int cc) {
			this.cc = cc;
		}

		public void run() {
			String addStr = "";
			for (int i = 0; i < 50; i++) {
				// Yielding each round lets the seven threads' output interleave.
				Thread.yield();
				addStr = "" + i;
				System.out.println("Current Thread :"
						+ Thread.currentThread().getId() + "," + addStr + ","
						+ cc);
			}
		}
	}

	private class RequestWorker2 implements Runnable {
		public void run() {
			String addStr = "";
			int i = 0;
			for (i = 0; i < 100; i++) {
				addStr = addStr + i;
			}
			// i is printed after the loop, so each line ends in 100.
			System.out.println("Current Thread :" + Thread.currentThread().getId() + "," + i);
		}
	}

	private class RequestWorker3 implements Runnable {
		public void run() {
			String addStr = "";
			int i = 0;
			// Builds a much longer string than RequestWorker2, so these tasks hold pool threads
			// longer.
			for (i = 0; i < 10000; i++) {
				addStr = addStr + i;
			}
			System.out.println("Current Thread333 :" + Thread.currentThread().getId() + "," + i);
		}
	}

	public static void main(String[] args) {
		TestThread t = new TestThread();
		t.run();

		// The hook body is empty, so it does nothing at JVM exit.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
			};
		});
	}
}
