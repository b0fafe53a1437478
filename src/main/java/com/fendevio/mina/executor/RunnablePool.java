/*
 * Recycles Runnable objects that run a message through an executor. Each pooled runnable owns one
 * executor and one message context taken from the factories when it is built; getRunnable fills
 * the context and run puts the object back in the queue. The queue starts with 2000 objects, and
 * any made on demand join it after running, so it can grow past that.
 */
package com.fendevio.mina.executor;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.context.IMessageContextFactory;
import com.fendevio.mina.handler.IActionHandlerHelper;
import com.fendevio.mina.session.ISession;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @description <p>
 * 			Runnable对象池，减少Runnable对象的创建
 *          </p>
 */
public class RunnablePool<T>{

	/**
	 * 2000个命令队列大小
	 */
	private static final int RUNNABLE_INIT_SIZE = 2000;
	
	private IMessageContextFactory<T> messageContextFactory;
	
	private IExecutorFactory<T> executorFactory;
	
	private Queue<RunnableImpl> runnables = new ConcurrentLinkedQueue<RunnableImpl>();

	public RunnablePool(IExecutorFactory<T> executorFactory
			, IMessageContextFactory<T> messageContextFactory) {
		
		if (null == executorFactory) {
			throw new NullPointerException("executorFactory can't be null.");
		}
		
		if (null == messageContextFactory) {
			throw new NullPointerException("messageContextFactory can't be null.");
		}
		
		this.executorFactory = executorFactory;
		this.messageContextFactory = messageContextFactory;
		
		// Must stay after the two fields are set, because each RunnableImpl's field initializers
		// call the factories.
		init();
	}
	
	
	
	public Runnable getRunnable(final ISession session, final T command
			, final IActionHandlerHelper helper) {
		// An object handed out stays out of the queue until its run finishes, so one that is never
		// run is never reused.
		RunnableImpl runnable = runnables.poll();

		if (null == runnable) {
			FendevioLog.debug("create a new runnable object.");
			runnable = new RunnableImpl();
		}
		
		runnable.init(session, command, helper);

		return runnable;
	}
	
	public void init() {
		for (int i=0; i < RUNNABLE_INIT_SIZE ; i++) {
			runnables.add(new RunnableImpl());
		}
	}
	
	/**
	 * 执行完毕后清空上下文并放回对象池
	 */
	private class RunnableImpl implements Runnable {
		
		private IExecutor<T> executor = executorFactory.getExecutor();
		
		private IMessageContext<T> messageContext = messageContextFactory.getMessageContext();
		
		private IActionHandlerHelper helper = null;
		
		public RunnableImpl() {
			
		}
		
		private void init(final ISession session, final T command, final IActionHandlerHelper helper) {
			if (null == session) {
				throw new NullPointerException("session can't be null.");
			}
	
			if (null == command) {
				throw new NullPointerException("command can't be null.");
			}
			
			if (null == helper) {
				throw new NullPointerException("IActionHandlerHelper can't be null.");
			}
			
			messageContext.setActionHandlerHelper(helper);
			messageContext.setMessage(command);
			messageContext.setSession(session);
			
			this.helper = helper;
		}

		@Override
		public void run() {
			try {
				executor.execute(messageContext);
			} catch (Exception e) {
				// Runs before the finally block clears the context, so the session and message are
				// still present for error handling.
				helper.doError(messageContext.getSession(), messageContext.getMessage(), e);
			} finally {
				// Clearing comes before the object rejoins the queue so the next user never sees
				// the old session or message.
				messageContext.clear();
				
				runnables.add(this);
			}
		}
	}

}
