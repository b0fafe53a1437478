/*
 * Runs a message by passing its command, with the message context cast to IContext, to a
 * SpringAction held by the executor; a context that is not an IContext makes the cast throw
 * ClassCastException.
 */
package com.fendevio.mina.executor.spring;

import com.fendevio.framework.action.SpringAction;
import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.executor.IExecutor;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.view.context.IContext;

public class SpringExecutor implements IExecutor<IMessage> {

    private SpringAction action4j = new SpringAction();

    @Override
    public void execute(IMessageContext<IMessage> commandContext) throws Exception {
        action4j.execute(commandContext.getMessage().getCommand(), (IContext) commandContext);
    }

}
