/*
 * Message context for IMessage values that keeps the message, session and handler helper in plain
 * fields and sends replies through the session.
 */
package com.fendevio.mina.context.impl;

import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.handler.IActionHandlerHelper;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISession;
import com.fendevio.view.context.impl.InnerContextImpl;

public class DefaultMessageContext extends InnerContextImpl implements IMessageContext<IMessage> {

	private static final long serialVersionUID = 1L;
	
	private IActionHandlerHelper helper;
	
	private ISession session;
	
	private IMessage command;
	
	/**
	 * A null response is rejected here; otherwise it goes to session.write, so a session must be
	 * set first.
	 */
	@Override
	public void write(Object response) {
		if (null == response) {
			throw new NullPointerException("response to be writed is null.");
		}
		
		session.write(response);
	}

	@Override
	public IMessage getMessage() {
		return this.command;
	}
	
	public void setMessage(IMessage message) {
		command = message;
	}

	public ISession getSession() {
		return session;
	}
	
	public void setSession(ISession session) {
		this.session = session;
	}
	
	/**
	 * Leaves the helper in place; only the session and message are reset.
	 */
	public void clear() {
		session = null;
		command = null;
	}
	
	public void setActionHandlerHelper(IActionHandlerHelper helper) {
		this.helper = helper;
	}
	
	public IActionHandlerHelper getActionHandlerHelper() {
		return this.helper;
	}
}
