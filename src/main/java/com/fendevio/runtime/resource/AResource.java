package com.fendevio.runtime.resource;

import com.fendevio.runtime.IRuntime;
import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.resource.loader.AResourceLoader;

/**
 * 资源基类: a named resource, read through its loader in its encoding; process() fills data.
 */
public abstract class AResource {

	protected String name = null;

	protected String encoding = IRuntime.INPUT_ENCODING;

	protected Object data = null;

	protected AResourceLoader resourceLoader = null;

	/**
	 * 读取并处理资源, 结果放入 data
	 * @return false 处理失败
	 * @throws ResourceNotFoundException
	 */
	public abstract boolean process() throws ResourceNotFoundException;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setResourceLoader(AResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}
}
