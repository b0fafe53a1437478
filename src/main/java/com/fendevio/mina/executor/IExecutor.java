/*
 * Runs the work for one message context and may throw any exception to its caller.
 */
package com.fendevio.mina.executor;

import com.fendevio.mina.context.IMessageContext;

public interface IExecutor<T> {

	void execute(IMessageContext<T> messageContext) throws Exception;
}
