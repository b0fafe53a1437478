/*
 * Keeps resources in a Hashtable, and every method delegates straight to it; put and remove return
 * the previous entry or null.
 */
package com.fendevio.runtime.resource;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ResourceCacheImpl implements IResourceCache {
	/**
	 * Hashtable rejects null keys and values with NullPointerException.
	 */
	protected Map<String,AResource> cache = new Hashtable<String,AResource>();

	public AResource get(String key) {
		return cache.get(key);
	}

	public AResource put(String key, AResource data) {
		return cache.put(key, data);
	}

	public AResource remove(String key) {
		return cache.remove(key);
	}

	public Iterator<String> enumerateKeys() {
		return cache.keySet().iterator();
	}
}
