/*
 * Static entry points that build a LoggerImpl bound to the given actor, naming the slf4j logger by
 * class or by string.
 */
package com.fendevio.actor.log;

import com.fendevio.actor.Actor;
import com.fendevio.actor.log.impl.LoggerImpl;

public class LoggerFactory {
	public static ILogger getLogger(Class<?> clz,Actor actor){
		return new LoggerImpl(clz,actor);
	}
	public static ILogger getLogger(String clz,Actor actor){
		return new LoggerImpl(clz,actor);
	}
}
