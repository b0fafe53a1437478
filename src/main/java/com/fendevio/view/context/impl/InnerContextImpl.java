/*
 * Template context backed by a private HashMap, serving both IContext callers and JEXL through
 * has, get and set.
 */
package com.fendevio.view.context.impl;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.view.context.IContext;

import java.util.HashMap;
import java.util.Map;

public class InnerContextImpl implements IContext {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> context = new HashMap<String, Object>();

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

	public boolean has(String key) {
		return this.containsKey(key);
	}
	
	/**
	 * JEXL assignments go through put, so dotted names are dropped here too.
	 */
	public void set(String key, Object value) {
		this.put(key, value);
	}
	
	@Override
	public IContext clone() {
		InnerContextImpl clone = null;
		try {
			clone = (InnerContextImpl) super.clone();
			// The copy gets its own map, so later puts on either side stay separate, while the
			// stored values themselves are shared; if cloning fails, null is returned.
			clone.context = new HashMap<String, Object>(this.context);		
		} catch (CloneNotSupportedException e) {
			FendevioLog.error("InnerContextImpl.clone", e);
		}
		return clone;
	}
}
