/*
 * Game-server side of the cross link: candidate sessions are collected with addTmpSession until
 * setSession picks one as the active link and closes the rest. Role ids currently in cross are
 * tracked in a map. sendMessageToCross stamps the role id onto a message and writes it to the
 * active session, but only while isConnected holds. The status value, set through serStatus, also
 * decides isConnected and isFull.
 */
package com.fendevio.cross;

import com.fendevio.actor.handler.CrossServerStatus;
import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.session.ISession;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.session.Session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalCrossManager {

	/**
	 * Raw map whose key and value are both the role id; exitAllCross returns its values.
	 */
	private static Map crossRoleIDS = new HashMap();
	private static Session session;
	private static List<Session> sessions = new ArrayList<Session>();
	private static int status = CrossServerStatus.Unconnected;
	public static final int CROSS_EXIT_TYPE1 = 1;
	public static final int CROSS_EXIT_TYPE2 = 2;

	/**
	 * 设置正式使用的跨服session，并关闭其余的临时session
	 */
	public static void setSession(Session session) {
		// Passing null also closes all candidates and resets status to Unconnected, which makes
		// isConnected false.
		LocalCrossManager.session = session;
		for(Session s : sessions) {
			// Uses equals here, while isCrossSession compares by reference.
			if( !s.equals(session)) {
				//当前未被使用的session都主动关闭
				s.close(true);
			}
		}
		sessions.clear();
		if(LocalCrossManager.session == null) {
			status = CrossServerStatus.Unconnected;
		}
	}

	/**
	 * 添加临时session
	 */
	public static void addTmpSession(Session session) {
		sessions.add(session);
	}

	public static boolean isCrossSession(ISession session) {
		return LocalCrossManager.session != null && LocalCrossManager.session == session;
	}

	public static boolean haveSession() {
		return LocalCrossManager.session != null;
	}

	public static boolean isConnected() {
		// All three must hold: a status other than Unconnected, an active session, and that
		// session reporting itself connected.
		return status != CrossServerStatus.Unconnected && LocalCrossManager.session != null && LocalCrossManager.session.isConnected();
	}

	public static void enterCross(String roleId) {
		crossRoleIDS.put(roleId, roleId);
	}

	public static void exitCross(String roleId) {
		crossRoleIDS.remove(roleId);
	}

	public static Collection<String> exitAllCross() {
		// Copies before clearing, so callers get the ids that were in cross.
		List l = new ArrayList(crossRoleIDS.values());
		crossRoleIDS.clear();
		return l;
	}

	public static boolean isCross(String roleId) {
		return crossRoleIDS.containsKey(roleId);
	}

	public static void sendMessageToCross(String roleId, YfsMessage message) {
		if ( !isConnected()) {
			FendevioLog.warn("try send message to cross but cross not connected. " + roleId + ", cmd: " + message.getCommand());
			return;
		}
		message.setRoleID(roleId);
		session.write(message);
	}

	public static ISession getCrossSession() {
		return session;
	}

	public static void serStatus(int status) {
		LocalCrossManager.status = status;
	}

	public static boolean isFull() {
		return status == CrossServerStatus.Full;
	}

	public static void close() {
		// Only closes the session; the field stays set, so haveSession still returns true
		// afterward.
		if (session != null && session.isConnected()) {
			session.close(true);
		}
	}
}
