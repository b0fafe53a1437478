/*
 * Describes one action: its mapping path, declaring class, Method, weight, transaction flag and,
 * for wildcard matches, the captured values. After freeze, setClassName, setMapping and
 * setNeedTransaction throw IllegalStateException; setMethod, setWeight and setWildcardMap do not
 * check the flag and stay writable.
 */
package com.fendevio.framework.worker;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

public class ActionConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 配置冻结标志
	 */
	private boolean configured = false;
	/**
	 * action 类
	 */
	private Class<?> className = null;
	/**
	 * 映射路径
	 */
	private String mapping = null;
	/**
	 * Action Method
	 */
	private Method method = null;
	/**
	 * 权重
	 */
	private int weight = 1;
	/**
	 * 是否需要事务
	 */
	private boolean needTransaction = false;
	/**
	 * 通配符Map
	 */
	private Map<String, Object> wildcardMap = null;

	/**
	 * Set by ActionMappingMatcher.match on the copy it returns; stays null for configs that
	 * ConfigManager finds by exact mapping.
	 */
	public Map<String, Object> getWildcardMap() {
		return wildcardMap;
	}

	public void setWildcardMap(Map<String, Object> wildcardMap) {
		this.wildcardMap = wildcardMap;
	}

	/** Getter for property className. */
	public Class<?> getClassName() {
		return className;
	}

	/** Setter for property className. */
	public void setClassName(Class<?> className) {
		if (configured) {
			throw new IllegalStateException("Configuration is frozen");
		}
		this.className = className;

	}

	public String getMapping() {
		return mapping;
	}

	public void setMapping(String path) {
		if (configured) {
			throw new IllegalStateException("Configuration is frozen");
		}
		this.mapping = path;
	}

	/**
	 * One-way: nothing resets the flag, so a frozen config keeps its class, mapping and
	 * transaction flag for good.
	 */
	public void freeze() {

		configured = true;
	}

	/**
	 * Shows only the path and, when set, the class; the other fields are left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("ActionConfig[");
		sb.append("path=");
		sb.append(mapping);
		if (className != null) {
			sb.append(",className=");
			sb.append(className);
		}
		return sb.toString();
	}

	public boolean getNeedTransaction() {
		return this.needTransaction;
	}

	public void setNeedTransaction(boolean needTransaction) {
		if (configured) {
			throw new IllegalStateException("Configuration is frozen");
		}
		this.needTransaction = needTransaction;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	/**
	 * ConfigManager compares weights when two annotated methods share a mapping and keeps the
	 * higher; the field defaults to 1.
	 */
	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

}
