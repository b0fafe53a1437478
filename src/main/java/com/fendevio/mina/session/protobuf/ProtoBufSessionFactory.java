package com.fendevio.mina.session.protobuf;

import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;

import org.apache.mina.core.session.IoSession;

/**
 * Returns a new ProtoBufSession for every call; nothing is cached here.
 */
public class ProtoBufSessionFactory implements ISessionFactory {

	@Override
	public ISession getSession(IoSession ioSession) {
		return new ProtoBufSession(ioSession);
	}

}
