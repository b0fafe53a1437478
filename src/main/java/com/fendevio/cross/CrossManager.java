/*
 * Static registry for a cross server's connections: each session is filed under an integer index
 * group, where the first session of a group becomes the active one and later ones wait as backups.
 * removeSession promotes the first backup when the active session leaves. Separately, role ids map
 * to the session carrying them and each session id maps to its set of role ids, kept in step by
 * addRole and removeRole. A status integer is kept alongside, with change detection in setStatus.
 */
package com.fendevio.cross;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.fendevio.mina.session.ISession;
import com.fendevio.socket.session.YfsSession;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CrossManager {
	
	private static Map<String, YfsSession> roleSessions;
	private static Map<Long, Set<String>> sessionRoles;
	private static Map<Integer, ISession> useSessions;
	private static Map<ISession, Integer> allSessions;
	/**
	 * Backup sessions per index group in arrival order; the first is the next to be promoted.
	 */
	private static Multimap<Integer, ISession> tmpSessions;
	private static byte[] lock;
	private static int status = 0;
	
	static {
		lock = new byte[0];
		roleSessions = new ConcurrentHashMap<String, YfsSession>();
		sessionRoles = new ConcurrentHashMap<Long, Set<String>>();
		useSessions = new HashMap<Integer, ISession>();
		allSessions = new HashMap<ISession, Integer>();
		tmpSessions = ArrayListMultimap.create();
	}
	
	/**
	 * Returns null for an unknown role, since the lookup then asks allSessions for a null key.
	 */
	public static Integer getIndexGroup(String roleId) {
		YfsSession session = roleSessions.get(roleId);
		return allSessions.get(session);
	}
	
	public static Integer getIndexGroup(ISession session) {
		return allSessions.get(session);
	}
	
	/**
	 * Example: the first call for group 3 makes that session active and returns true; a second
	 * call for group 3 queues it as a backup and returns false. Both are recorded in allSessions.
	 */
	public static boolean addSession(final int indexGroup, final ISession session) {
		allSessions.put(session, indexGroup);
		if(useSessions.containsKey(indexGroup)) {
			tmpSessions.put(indexGroup, session);
			return false;
		} else {
			useSessions.put(indexGroup, session);
			return true;
		}
	}
	
	public static ISession removeSession(final YfsSession session) {
		Integer indexGroup = allSessions.remove(session);
		
		if(indexGroup == null) {
			return null;
		}
		
		// Only the active session triggers a replacement; a backup that disconnects is just
		// dropped from the queue.
		if(useSessions.containsValue(session)) {
			useSessions.remove(indexGroup); //先移除
			Collection<ISession> backups = tmpSessions.get(indexGroup); //从备份中取出一个顶替
			for(Iterator<ISession> it = backups.iterator(); it.hasNext(); ) {
				ISession s = it.next();
				useSessions.put(indexGroup, s);
				tmpSessions.remove(indexGroup, s);
				// Returning at once means the multimap view is not iterated after the removal.
				// With no backup the method returns null and the group is left without an active
				// session.
				return s;
			}
		} else {
			tmpSessions.remove(indexGroup, session);
		}
		
		return null;
	}
	
	public static void addRole(String roleID, YfsSession session) {
		roleSessions.put(roleID, session);
		Set<String> roleIDS = getRoleIDS(session.getSessionId());
		roleIDS.add(roleID);
	}

	public static YfsSession getSession(String roleID) {
		return roleSessions.get(roleID);
	}
	
	public static ISession getSession(int indexGroup) {
		return useSessions.get(indexGroup);
	}
	
	public static void removeRole(String roleID) {
		YfsSession s = roleSessions.remove(roleID);
		if(s != null) {
			Set<String> roleIDS = getRoleIDS(s.getSessionId());
			roleIDS.remove(roleID);
		}
	}
	
	public static boolean isOnline(String roleID) {
		return roleSessions.containsKey(roleID);
	}
	
	public static Set<String> getRoleIDS(long sessionID) {
		Set<String> roleIDS = sessionRoles.get(sessionID);
		if(roleIDS == null) {
			// Re-checks under the lock so two callers racing on the same new session id end up
			// sharing one set.
			synchronized(lock) {
				roleIDS = sessionRoles.get(sessionID);
				if(roleIDS == null) {
					roleIDS = ConcurrentHashMap.newKeySet();
					sessionRoles.put(sessionID, roleIDS);
				}
			}
		}
		return roleIDS;
	}
	
	public static ISession[] getSessions() {
		return useSessions.values().toArray(new ISession[useSessions.size()]);
	}
	
	public static boolean setStatus(int newStatus) {
		// Returns true only when the value actually changed.
		if(status != newStatus) {
			status = newStatus;
			return true;
		}
		return false;
	}
	
	public static int getStatus() {
		return status;
	}
	
}
