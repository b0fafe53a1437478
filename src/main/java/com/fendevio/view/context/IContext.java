/*
 * Key-value store for template variables that JEXL can also read through JexlContext, with key
 * listing and copying.
 */
package com.fendevio.view.context;

import java.io.Serializable;

import org.apache.commons.jexl2.JexlContext;

public interface IContext extends Serializable, Cloneable, JexlContext{
	
	public Object put(String key, Object value);
	
	public Object get(String key);
	
	public boolean containsKey(Object key);
	
	public Object[] getKeys();
	
	public Object remove(Object key);
	
	public void clear();
	
	public IContext clone();
}
