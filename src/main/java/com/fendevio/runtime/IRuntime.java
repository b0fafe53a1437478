package com.fendevio.runtime;

import com.fendevio.runtime.exception.ParseErrorException;
import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.resource.AResource;

import java.util.Vector;

/**
 * Runtime环境配置的接口
 */
public interface IRuntime {

	/**
	 * 默认统一的输入编码
	 */
	final String INPUT_ENCODING = "UTF-8";

	/**
	 * 取得所有的资源加载路径
	 * @return 路径集合
	 */
	Vector<String> getResourcePaths();

	/**
	 * 设置资源加载路径
	 * @param paths 路径集合
	 */
	void addResourcePaths(Vector<String> paths);

	/***********************************************************
	 ** 模版区
	 **/

	/**
	 * 是否缓存的模版
	 * @return true 是
	 */
	boolean hasTemplateCache();

	/**
	 * 设置是否缓存的模版
	 * @param hasCache True：有缓存
	 */
	void setTemplateCache(boolean hasCache);

	/**
	 *  取得资源
	 * @param resourceName 资源名
	 * @param resourceType 资源类型
	 * @return 资源实体
	 * @throws ResourceNotFoundException
	 * @throws ParseErrorException
	 */
	AResource getResource(String resourceName, int resourceType)
			throws ResourceNotFoundException, ParseErrorException;

	/**
	 * 取得资源
	 * @param resourceName Resource Name
	 * @param resourceType Resource Type
	 * @param encoding 编码
	 * @return Resource
	 * @throws ResourceNotFoundException
	 * @throws ParseErrorException
	 */
	AResource getResource(String resourceName, int resourceType, String encoding)
			throws ResourceNotFoundException, ParseErrorException;
}
