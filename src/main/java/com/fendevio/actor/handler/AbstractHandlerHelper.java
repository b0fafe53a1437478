/*
 * Base for handler helpers that turn an incoming message into a Worker and queue it on an actor
 * chosen by the subclass. execute builds a new message context holding this helper, the message,
 * the session and the role id. It then attaches an executor from the factory and adds the worker
 * to the actor's box. Subclasses can override either factory method to change the executor or the
 * context type.
 */
package com.fendevio.actor.handler;

import com.fendevio.actor.Actor;
import com.fendevio.actor.context.IMessageContext;
import com.fendevio.actor.context.IMessageContextFactory;
import com.fendevio.actor.context.impl.DefaultMessageContextFactory;
import com.fendevio.actor.executor.IExecutorFactory;
import com.fendevio.actor.executor.Worker;
import com.fendevio.actor.executor.spring.SpringExecutorFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISession;

public abstract class AbstractHandlerHelper implements IActionHandlerHelper{
	
	public final void execute(String roleID, ISession session, IMessage message)
			throws Exception {
		Actor actor = getActor(roleID, session, message);
		IMessageContext<IMessage> context = getMessageContextFactory().getMessageContext();
		// The helper is stored in the context so that Worker can report failures back through
		// doError.
		context.setActionHandlerHelper(this);
		context.setMessage(message);
		context.setSession(session);
		context.setRoleID(roleID);
		Worker<IMessage> worker = new Worker<IMessage>(actor);
		worker.setMessageContext(context);
		worker.setExecutor(getExecutorFactory().getExecutor());
		actor.addToBox(worker);
	}

	protected IExecutorFactory<IMessage> getExecutorFactory() {
		return new SpringExecutorFactory();
	}

	protected IMessageContextFactory<IMessage> getMessageContextFactory() {
		return new DefaultMessageContextFactory();
	}

	protected abstract Actor getActor(String roleID, ISession session, IMessage message);
	
	public abstract void doMessageReceived(ISession session, Object message, boolean crossed) throws Exception;
}
