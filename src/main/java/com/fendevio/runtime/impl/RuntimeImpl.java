/*
 * Implements the runtime with a path list that starts with ".", a cache flag that defaults to
 * true, and a ResourceManager that does the lookups. The constructor hands itself to the manager
 * so the manager can read these settings. The two-argument getResource fills in UTF-8 before
 * delegating.
 */
package com.fendevio.runtime.impl;

import com.fendevio.runtime.IRuntime;
import com.fendevio.runtime.exception.ParseErrorException;
import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.resource.AResource;
import com.fendevio.runtime.resource.ResourceManager;

import java.util.Vector;

/**
 * @Description: 运行时接口实现
 */
public class RuntimeImpl implements IRuntime {

	// 资源管理器
	private ResourceManager resourceManager = null;

	protected Vector<String> paths = new Vector<String>();
	
	protected boolean hasCache = true;

	/**
	 * 构造
	 */
	public RuntimeImpl() {
		// 默认就给本目录
		paths.add(".");
		// 初始化
		resourceManager = ResourceManager.newInstance();
		// Passes this while the constructor is still running; the fields have already been
		// initialized.
		resourceManager.setRuntime(this);
	}

	@Override
	public Vector<String> getResourcePaths() {
		// Returns the live vector, so callers' changes affect later lookups.
		return paths;
	}

	@Override
	public void addResourcePaths(Vector<String> paths) {
		if (paths == null) {
			return;
		}
		for (String path : paths) {
			// Keeps each path once, in insertion order; e.g. adding {".", "tpl"} to {"."} gives
			// {".", "tpl"}.
			if (!this.paths.contains(path)) {
				this.paths.add(path);
			}
		}
	}

	@Override
	public boolean hasTemplateCache() {
		return hasCache;
	}
	
	@Override
	public void setTemplateCache(boolean hasCache) {
		this.hasCache = hasCache;
	}

	@Override
	public AResource getResource(String name, int resourceType)
			throws ResourceNotFoundException, ParseErrorException {
		return getResource(name, resourceType, INPUT_ENCODING);
	}

	@Override
	public AResource getResource(String name, int resourceType, String encoding)
			throws ResourceNotFoundException, ParseErrorException {

		return resourceManager.getResource(name, resourceType, encoding);
	}
}
