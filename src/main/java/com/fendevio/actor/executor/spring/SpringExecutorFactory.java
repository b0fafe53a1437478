/*
 * Factory returning a new SpringExecutor per call; AbstractHandlerHelper uses it by default, once
 * for each incoming message.
 */
package com.fendevio.actor.executor.spring;

import com.fendevio.actor.executor.IExecutor;
import com.fendevio.actor.executor.IExecutorFactory;
import com.fendevio.mina.msg.IMessage;

public class SpringExecutorFactory implements IExecutorFactory<IMessage> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fendevio.actor.executor.IExecutorFactory#getExecutor()
	 */
	@Override
	public IExecutor<IMessage> getExecutor() {
		return new SpringExecutor();
	}

}
