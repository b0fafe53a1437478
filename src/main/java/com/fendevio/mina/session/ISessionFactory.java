/*
 * Maps a MINA IoSession to an ISession.
 */
package com.fendevio.mina.session;

import org.apache.mina.core.session.IoSession;

/**会话工厂类
 * 
 */
public interface ISessionFactory {
	public ISession getSession(IoSession session);
}
