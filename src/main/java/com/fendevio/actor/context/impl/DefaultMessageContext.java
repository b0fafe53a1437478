/*
 * Holds the message, session, action handler helper and role id for one message, on top of
 * InnerContextImpl. clear() drops only the session and message; the helper and role id are left as
 * they were, so a reused context keeps them until they are set again.
 */
package com.fendevio.actor.context.impl;

import com.fendevio.actor.context.IMessageContext;
import com.fendevio.actor.handler.IActionHandlerHelper;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISession;
import com.fendevio.view.context.impl.InnerContextImpl;

public class DefaultMessageContext extends InnerContextImpl implements IMessageContext<IMessage>{
    
    private static final long serialVersionUID = 1L;
    private IActionHandlerHelper helper=null;
	private ISession session;
	private String         roleID;
	/**
	 * Backs getMessage and setMessage; null until set and again after clear().
	 */
	private IMessage command;

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	/**
	 * 得到当前的message
	 * @return
	 */

	public IMessage getMessage() {
		return command;
	}

	/**
	 * 重新设定当前的message
	 * @param o
	 */
	public void setMessage(IMessage o) {
		this.command = o;
	}

	/**
	 * 得到当前的session
	 * @return
	 */
	public ISession getSession() {
		return session;
	}

	/**
	 * 重新设定当前的session
	 * @param o
	 */
	public void setSession(ISession o) {
		this.session = o;
	}
	/**
	 * 清理session和message
	 */

	public void clear() {
		session = null;
		command = null;
	}

    public IActionHandlerHelper getActionHandlerHelper() {
        return helper;
    }

    public void setActionHandlerHelper(IActionHandlerHelper helper) {
        this.helper=helper;
    }

}
