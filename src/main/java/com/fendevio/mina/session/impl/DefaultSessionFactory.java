package com.fendevio.mina.session.impl;

import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;

import org.apache.mina.core.session.IoSession;

/**
 * Returns a new DefaultSession for every call; nothing is cached here.
 */
public class DefaultSessionFactory implements ISessionFactory {

	@Override
	public ISession getSession(IoSession ioSession) {
		return new DefaultSession(ioSession);
	}

}
