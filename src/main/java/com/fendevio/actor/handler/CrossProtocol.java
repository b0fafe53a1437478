/*
 * Static registry of command codes kept in three sets. Cross protocols go to the cross server only
 * for roles marked as cross. Absolutely cross protocols always go there. Need-cross protocols are
 * dropped while the cross server is unconnected. Int codes are stored as their decimal strings, so
 * adding 1001 and looking up "1001" match the same entry.
 */
package com.fendevio.actor.handler;

import java.util.HashSet;
import java.util.Set;

public class CrossProtocol {
	private static Set<String> crossProtocols = new HashSet<String>();

	private static Set<String> absolutelyCrossProtocols = new HashSet<String>();

	private static Set<String> needCrossProtocols = new HashSet<String>();

	public static void addCrossProtocol(String protocol) {
		crossProtocols.add(protocol);
	}

	public static void addCrossProtocol(int protocol) {
		crossProtocols.add(String.valueOf(protocol));
	}

	public static void addACrossProtocol(String protocol) {
		absolutelyCrossProtocols.add(protocol);
	}

	public static void addACrossProtocol(int protocol) {
		absolutelyCrossProtocols.add(String.valueOf(protocol));
	}

	public static void addNeedCrossProtocol(int protocol) {
		needCrossProtocols.add(String.valueOf(protocol));
	}

	public static boolean isCrossProtocol(String protocol) {
		return crossProtocols.contains(protocol);
	}

	public static boolean isACrossProtocol(String protocol) {
		return absolutelyCrossProtocols.contains(protocol);
	}

	public static boolean isNeedCrossProtocol(String protocol) {
		return needCrossProtocols.contains(protocol);
	}

}
