/*
 * Keeps a process-wide registry of sessions in a concurrent map, keyed by any identifier. It sends
 * messages to one, several or all registered sessions by looking up each key and writing to the
 * session it finds.
 */
package com.fendevio.mina.session;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**会话管理类
 * 
 */
public class SessionManager {
	
	private static ConcurrentMap<Object, ISession> sessions = new ConcurrentHashMap<Object, ISession>();
	
	public static ISession getSession(Object guid){
		return sessions.get(guid);
	}
	
	public static Map<Object, ISession> getManagedSessions()
	{
		// Returns the live map itself, so changes made through it change the registry.
		return sessions;
	}
	public static void putSession(Object guid,ISession session){
		sessions.put(guid, session);
	}

	public static ISession removeSession(Object guid) {
		return sessions.remove(guid);
	}
	

	@Deprecated
	public static void send2one(Object guid, Object message) {
		ISession session = getSession(guid);
		// Unknown identifiers are skipped silently, so a list that mixes known and unknown keys
		// reaches only the registered sessions.
		if (null != session) {
			session.write(message);
		}
	}

	@Deprecated
	public static void send2many(Iterator<Object> guids, Object message) {
		if (null == guids) {
			throw new NullPointerException("guids is null.");
		}
		while (guids.hasNext()) {
			send2one(guids.next(), message);
		}
	}

	@Deprecated
	public static void send2many(Set<Object> guids, Object message) {
		if (null == guids) {
			throw new NullPointerException("guids is null.");
		}
		for (Object object : guids) {
			send2one(object, message);
		}
	}
	
	@Deprecated
	public static void send2many(Object[] guids, Object message) {
		if (null == guids) {
			throw new NullPointerException("guids is null.");
		}
		for (Object guid : guids) {
			send2one(guid, message);
		}
	}

	@Deprecated
	public static void send2all(Object message) {
		// Iterates the concurrent map's key view, which tolerates sessions being added or removed
		// while the send runs.
		Iterator<Object> guids = sessions.keySet().iterator();
		send2many(guids, message);
	}
}
