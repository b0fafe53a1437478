/*
 * Carries one message with its session and handler helper during processing; write sends a reply
 * and clear drops per-message state for reuse.
 */
package com.fendevio.mina.context;

import com.fendevio.mina.handler.IActionHandlerHelper;
import com.fendevio.mina.session.ISession;

public interface IMessageContext<T> {

	T getMessage();
	
	void setMessage(T message);
	
	ISession getSession();
	
	void setSession(ISession session);
	
	void write(Object response);
	
	IActionHandlerHelper getActionHandlerHelper();
	
	void setActionHandlerHelper(IActionHandlerHelper actionHandlerHelper);
	
	void clear();
}
