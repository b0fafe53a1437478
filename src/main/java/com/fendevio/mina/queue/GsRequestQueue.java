/*
 * Buffers request contexts in one static unbounded queue. Ten pooled worker threads, started when
 * the class loads, drain it with a blocking take.
 */
package com.fendevio.mina.queue;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.msg.IMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class GsRequestQueue {
	private static BlockingQueue<IMessageContext<IMessage>> appCommands = new LinkedBlockingQueue<>();
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(10);
	
	private static int app_handls=10;

	static {
		// app_handls sets the number of workers and equals the pool size of 10, so each worker
		// gets its own thread.
		for (int i = 0; i < app_handls; i++) {
			executorService.execute(new GsRequestWorker());
		}
	}

	public static void addToQueue(IMessageContext<IMessage> context) {
		appCommands.add(context);
	}

	private static class GsRequestWorker implements Runnable {

		@Override
		public void run() {
			while (true) {
				try {
					// 取出的消息目前不做处理
					while (true) {
						IMessageContext<IMessage> context = appCommands.take();
					}
				} catch (Exception e) {
					// The outer loop keeps a worker running after an exception has been logged.
					FendevioLog.error("queue", e);
				}
			}
		}
	}

}
