/*
 * Runs a message by passing its command, with the message context cast to IContext, to a JsaAction
 * that the executor creates once and reuses on every call.
 */
package com.fendevio.mina.executor.jsa;

import com.fendevio.framework.action.JsaAction;
import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.executor.IExecutor;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.view.context.IContext;

/**
 * jsa executor implements.
 *
 */
public class JsaExecutor implements IExecutor<IMessage> {

    private JsaAction action4j = new JsaAction();

    @Override
    public void execute(IMessageContext<IMessage> commandContext) throws Exception {
        action4j.execute(commandContext.getMessage().getCommand(), (IContext) commandContext);
    }
}
