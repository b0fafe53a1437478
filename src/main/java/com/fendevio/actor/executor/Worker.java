/*
 * A unit of queued work for an actor, pairing a message context with an executor. When it runs, it
 * calls the executor and sends any thrown exception to the context's handler helper through
 * doError.
 */
package com.fendevio.actor.executor;

import com.fendevio.actor.Actor;
import com.fendevio.actor.context.IMessageContext;
import com.fendevio.actor.runnable.AbsWorker;

public class Worker<T> extends AbsWorker {

	private IExecutor<T> executor;

	private IMessageContext<T> messageContext;

	public Worker(Actor actor) {
		super(actor);
	}

	@Override
	protected void execute() {
		// Both fields must be set before this runs; AbstractHandlerHelper sets them before adding
		// the worker to the actor's box.
		try {
			executor.execute(messageContext);
		} catch (Exception e) {
			messageContext.getActionHandlerHelper().doError(
					messageContext.getSession(), messageContext.getMessage(), e);
		}

	}

	public IExecutor<T> getExecutor() {
		return executor;
	}

	public void setExecutor(IExecutor<T> executor) {
		this.executor = executor;
	}

	public IMessageContext<T> getMessageContext() {
		return messageContext;
	}

	public void setMessageContext(IMessageContext<T> messageContext) {
		this.messageContext = messageContext;
	}

}
