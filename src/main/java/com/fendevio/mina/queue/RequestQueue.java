/*
 * Passes incoming message contexts to an executor through a blocking queue that a fixed set of
 * worker threads, started in the constructor, drain. Producers call addToQueue. Shutdown waits for
 * the queue to empty, raises the stop flag, wakes each worker with an empty context and then waits
 * for the pool to terminate.
 */
package com.fendevio.mina.queue;

import com.fendevio.actor.context.IMessageContext;
import com.fendevio.actor.context.impl.DefaultMessageContextFactory;
import com.fendevio.actor.executor.IExecutor;
import com.fendevio.actor.executor.spring.SpringExecutor;
import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.msg.IMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**消息接受处理类
 * 
 */
public class RequestQueue {
	private BlockingQueue<IMessageContext<IMessage>> appCommands = new LinkedBlockingQueue<>();
	private ExecutorService executorService;
	private IExecutor<IMessage> executor;
	private int threads = 0;
	private boolean isStop = false;

	public RequestQueue() {
		this(new SpringExecutor(), 1);
	}

	public RequestQueue(int threads) {
		this(new SpringExecutor(), threads);
	}

	public RequestQueue(IExecutor<IMessage> executor, int threads) {
		this.threads = threads;
		this.executor = executor;
		// A count of zero or below is raised to one, so shutdown sends at least one wake-up
		// context.
		if (threads <= 1) {
			this.threads = 1;
			executorService = Executors.newSingleThreadExecutor();
			executorService.execute(new RequestWorker());
		} else {
			executorService = Executors.newFixedThreadPool(threads);
			for (int i = 0; i < threads; i++) {
				executorService.execute(new RequestWorker());
			}
		}
	}

	public void addToQueue(IMessageContext<IMessage> context) 
	{
		appCommands.add(context);		
	}

	public int getQueueSize() 
	{
		return appCommands.size();
	}

	public void shutdown() 
	{
		// Polls every two seconds until the workers have taken every queued context.
		while (this.appCommands.size() > 0) 
		{
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) 
			{
				FendevioLog.error("RequestQueue.shutdown", e);
			}
		}
		isStop = true;
		// 放入空消息唤醒阻塞在take上的工作线程
		for (int i = 0; i < threads; i++) 
		{
			// One context per worker lets each return from take and see the stop flag; with fewer,
			// a worker would stay blocked and the termination wait would never end.
			addToQueue(new DefaultMessageContextFactory().getMessageContext());
		}
		executorService.shutdown();
		while (!executorService.isTerminated()) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				FendevioLog.error("RequestQueue.shutdown", e);
			}
		}
	}
	
	private class RequestWorker implements Runnable 
	{

		@Override
		public void run() 
		{
			while (!isStop) 
			{
				IMessageContext<IMessage> context=null;
				try 
				{
					context = appCommands.take();
					// Contexts whose session is missing or disconnected are taken and dropped
					// without running.
					if (context.getSession() != null
							&& context.getSession().isConnected()) {
							executor.execute(context);
					}
				} catch (Exception e) {
					context.getActionHandlerHelper().doError(context.getSession(),
							context.getMessage(), e);
				}
			}
		}
	}
}
