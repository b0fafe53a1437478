/*
 * Factory that returns a new JsaExecutor on every call, so each worker gets its own JsaAction
 * instance.
 */
package com.fendevio.actor.executor.jsa;

import com.fendevio.actor.executor.IExecutor;
import com.fendevio.actor.executor.IExecutorFactory;
import com.fendevio.mina.msg.IMessage;

public class JsaExecutorFactory implements IExecutorFactory<IMessage> {
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fendevio.actor.executor.IExecutorFactory#getExecutor()
	 */
	@Override
	public IExecutor<IMessage> getExecutor() {
		return new JsaExecutor();
	}

}
