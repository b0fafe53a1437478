/*
 * Executor that passes each message to a SpringAction, dispatching on the message's command and
 * passing the context itself as the action's view context.
 */
package com.fendevio.actor.executor.spring;

import com.fendevio.actor.context.IMessageContext;
import com.fendevio.actor.executor.IExecutor;
import com.fendevio.framework.action.SpringAction;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.view.context.IContext;

public class SpringExecutor implements IExecutor<IMessage>{
	
	private SpringAction action4j = new SpringAction();
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fendevio.actor.executor.IExecutor#execute(com.fendevio.actor.context.IMessageContext)
	 */
	@Override
	public void execute(IMessageContext<IMessage> commandContext) throws Exception {

		// The cast requires the message context to also implement IContext; otherwise the
		// ClassCastException reaches the worker's doError path.
		action4j.execute(commandContext.getMessage().getCommand(), (IContext) commandContext);
	}

}
