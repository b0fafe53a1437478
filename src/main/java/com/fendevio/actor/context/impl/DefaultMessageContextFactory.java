/*
 * Returns a fresh DefaultMessageContext on each call, so callers never share context state.
 */
package com.fendevio.actor.context.impl;

import com.fendevio.actor.context.IMessageContext;
import com.fendevio.actor.context.IMessageContextFactory;
import com.fendevio.mina.msg.IMessage;

public class DefaultMessageContextFactory implements IMessageContextFactory<IMessage>{

	public IMessageContext<IMessage> getMessageContext() {
		return new DefaultMessageContext();
	}

}
