/*
 * Runs the business logic for one queued message, using its context.
 */
package com.fendevio.actor.executor;

import com.fendevio.actor.context.IMessageContext;

public interface IExecutor<T> {

	public void execute(IMessageContext<T> controllerContext) throws Exception;
}
