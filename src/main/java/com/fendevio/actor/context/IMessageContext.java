/*
 * Per-message handling state: the current message, its session, the action handler helper and a
 * role id, with clear() to reset the current data.
 */
package com.fendevio.actor.context;

import com.fendevio.actor.handler.IActionHandlerHelper;
import com.fendevio.mina.session.ISession;

public interface IMessageContext<T> {
	/**
	 * 得到当前的message
	 * @return
	 */
	public T getMessage();
	/**
	 * 重新设定当前的message
	 * @param o
	 */
	public void setMessage(T o);
	/**
	 * 得到当前的session
	 * @return
	 */
	public ISession getSession();
	/**
	 * 重新设定当前的session
	 * @param o
	 */
	public void setSession(ISession o);
	
	public IActionHandlerHelper getActionHandlerHelper();

	public void setActionHandlerHelper(IActionHandlerHelper helper);
	/**
	 * 清理当前的数据
	 */
	public void clear();
	
	public String getRoleID();
	
	public void setRoleID(String id);
	
}
