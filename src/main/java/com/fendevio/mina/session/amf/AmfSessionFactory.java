package com.fendevio.mina.session.amf;

import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;

import org.apache.mina.core.session.IoSession;

/**
 * Returns a new AmfSession for every call; nothing is cached here.
 */
public class AmfSessionFactory implements ISessionFactory {

	@Override
	public ISession getSession(IoSession ioSession) {
		return new AmfSession(ioSession);
	}

}
