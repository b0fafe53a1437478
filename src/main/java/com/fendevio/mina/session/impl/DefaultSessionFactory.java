package com.fendevio.mina.session.impl;

import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.socket.session.Mina2Session;

import org.apache.mina.core.session.IoSession;

/**
 * Returns the Mina2Session of the IoSession, made on the first call and kept on the IoSession.
 */
public class DefaultSessionFactory implements ISessionFactory {

	@Override
	public ISession getSession(IoSession ioSession) {
		return Mina2Session.getSession(ioSession);
	}

}
