/*
 * Contract for a key-to-resource store: lookup, insert, removal and key enumeration.
 */
package com.fendevio.runtime.resource;

import java.util.Iterator;

public interface IResourceCache {

	public AResource get(String key);

	public AResource put(String key, AResource data);

	public AResource remove(String key);

	public Iterator<String> enumerateKeys();
}
