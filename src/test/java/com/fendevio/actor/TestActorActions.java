/*
 * Supplies the actions the actor tests dispatch to by mapping. actorEcho writes the role, this
 * class's simple name and the payload back on the sender's session, actorFail always throws, and
 * the weighted and wild* mappings have empty bodies.
 */
package com.fendevio.actor;

import com.fendevio.actor.context.IMessageContext;
import com.fendevio.framework.action.IAction;
import com.fendevio.framework.annotation.ActionMapping;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.socket.YfsMessage;
import com.fendevio.view.context.IContext;

import java.nio.charset.StandardCharsets;

/** Actions the actor server tests dispatch to through ConfigManager. */
public class TestActorActions implements IAction {

	@ActionMapping(mapping = "actorEcho")
	@SuppressWarnings("unchecked")
	public void echo(IContext ctx) {
		// The cast gives access to the message, the session and the role id that a plain IContext
		// lacks.
		IMessageContext<IMessage> context = (IMessageContext<IMessage>) ctx;
		String data = new String((byte[]) context.getMessage().getData(), StandardCharsets.UTF_8);
		// With payload "m0" the reply bytes read role|TestActorActions|m0, and the reply's own
		// role id is empty.
		context.getSession().write(new YfsMessage("", "actorEcho",
				(context.getRoleID() + "|" + getClass().getSimpleName() + "|" + data).getBytes(StandardCharsets.UTF_8)));
	}

	@ActionMapping(mapping = "actorFail")
	public void fail(IContext ctx) {
		throw new IllegalStateException("actorFail");
	}

	/**
	 * Two methods share the "weighted" mapping with weights 1 and 3.
	 */
	@ActionMapping(mapping = "weighted", weight = 1)
	public void light(IContext ctx) {
	}

	@ActionMapping(mapping = "weighted", weight = 3)
	public void heavy(IContext ctx) {
	}

	@ActionMapping(mapping = "wild*")
	public void wild(IContext ctx) {
	}

	@Override
	public void doAction(IContext context) {
	}
}
