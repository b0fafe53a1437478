/*
 * Caches one logger per class name and creates it through the subclass hook the first time that
 * name is requested.
 */
package com.fendevio.mina.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbsLoggerFactory {
	
	
	
	/**
	 * Static, so every factory instance and subclass shares this cache; whichever factory first
	 * asks for a name decides that logger.
	 */
	private static Map<String,ILogger> maps = new ConcurrentHashMap<String,ILogger>();
	
	public ILogger getLogger(Class<?> clz){
		return getLogger(clz.getName());
	}
	
	
	public ILogger getLogger(String clzName) {
		ILogger logger = maps.get(clzName);
		if(logger == null){
			// Re-checks under the lock so that two racing callers create only one logger per name.
			synchronized (AbsLoggerFactory.class) {
				logger = maps.get(clzName);
				if(logger == null){
					logger = getLoggerImpl(clzName);
					maps.put(clzName,logger);
				}
			}
		}
		return logger;
	}

	protected abstract ILogger getLoggerImpl(String clzName);

}
