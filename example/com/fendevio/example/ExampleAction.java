/*
 * Answers the command "hello": the framework calls hello with a message context, which decodes the
 * request bytes as UTF-8 and writes a reply with the same command back through that context.
 * doAction is left empty.
 */
package com.fendevio.example;

import com.fendevio.framework.action.IAction;
import com.fendevio.framework.annotation.ActionMapping;
import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.socket.YfsMessage;
import com.fendevio.view.context.IContext;

import java.nio.charset.StandardCharsets;

/**
 * The example's one action: command "hello" with a name answers "Hello, name".
 */
public class ExampleAction implements IAction {

	@ActionMapping(mapping = "hello")
	@SuppressWarnings("unchecked")
	public void hello(IContext context) {
		IMessageContext<IMessage> message = (IMessageContext<IMessage>) context;
		String name = new String((byte[]) message.getMessage().getData(), StandardCharsets.UTF_8);
		// For example, the name "Ann" gives the reply data "Hello, Ann".
		message.write(new YfsMessage("", "hello", ("Hello, " + name).getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public void doAction(IContext context) {
	}
}
