/*
 * Template context like InnerContextImpl, but it can be built over a caller-supplied map, which it
 * uses directly. Reads, writes, removal and clearing all act on that map, so changes show through
 * in both directions. Cloning always detaches the copy into a fresh HashMap.
 */
package com.fendevio.view.context.impl;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.view.context.IContext;

import java.util.HashMap;
import java.util.Map;

public class JexlContextImpl implements IContext {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> context = new HashMap<String, Object>();

	public JexlContextImpl() {

	}

	public JexlContextImpl(Map<String, Object> vars) {
		// A null map gets an empty HashMap; a non-null one is kept by reference, not copied.
		this.context = (vars == null) ? new HashMap<String, Object>() : vars;
	}

	public Object get(String key) {
		return context.get(key);
	}

	public Object put(String key, Object value) {
		// 判断key是否为复杂指令
		if (key != null && key.indexOf(".") >= 0) {
			return null;
		}
		return context.put(key, value);
	}

	public boolean containsKey(Object key) {
		 return context.containsKey(key);
	}

	public Object[] getKeys() {
		return context.keySet().toArray();
	}

	public Object remove(Object key) {
		return this.context.remove(key);
	}

	public void clear() {
		this.context.clear();
	}
	
	@Override
	public IContext clone() {
		JexlContextImpl clone = null;
		try {
			clone = (JexlContextImpl) super.clone();
			// The clone gets a new HashMap copy even when this context wraps a caller's map, so
			// writes through the clone never reach that map.
			clone.context = new HashMap<String, Object>(this.context);		
		} catch (CloneNotSupportedException e) {
			FendevioLog.error("JexlContextImpl.clone", e);
		}
		return clone;
	}

	public boolean has(String key) {
		return this.containsKey(key);
	}
	
	public void set(String key, Object value) {
		this.put(key, value);
	}
}
