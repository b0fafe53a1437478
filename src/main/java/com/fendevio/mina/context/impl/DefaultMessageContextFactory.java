/*
 * Creates a new DefaultMessageContext on each call, so no context is shared between callers of
 * this factory.
 */
package com.fendevio.mina.context.impl;

import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.context.IMessageContextFactory;
import com.fendevio.mina.msg.IMessage;

public class DefaultMessageContextFactory implements IMessageContextFactory<IMessage> {

	@Override
	public IMessageContext<IMessage> getMessageContext() {
		return new DefaultMessageContext();
	}
}
