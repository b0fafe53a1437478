package com.fendevio.runtime.resource.loader;

import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.resource.AResource;

import java.io.InputStream;
import java.util.Vector;

/**
 * 资源载入基类
 * @see com.fendevio.runtime.resource.AResource
 */
public abstract class AResourceLoader {
    /**
     * 是否启用缓存
     */
    private boolean isCachingOn = true;
    /**
     * 缓存间隔
     */
    private long modificationCheckInterval = 2;
    /**
     * 资源文件路径模板
     */
    protected Vector<String> paths = null;
    

    /**
     * 获取资源文件
     * @param name
     * @return InputStream
     * @throws ResourceNotFoundException
     */
	public abstract InputStream getResourceStream(String name)throws ResourceNotFoundException;
	/**
	 * 
	 * @param path
	 * @return
	 * @throws ResourceNotFoundException
	 */
	public abstract InputStream getIncludeResourceStream(String path)throws ResourceNotFoundException;
	/**
	 * 资源是否已经更新
	 * @param resource
	 * @return boolean
	 */
	public abstract boolean isSourceModified(AResource resource);
	/**
	 * 资源最后被修改日期
	 * @param resource
	 * @return long
	 */
	public abstract long getLastModified(AResource resource);
	
	/**
	 * 是否启用缓存
	 * @param value
	 */
    public void setCachingOn(boolean value){
    	// Caching is on unless this setter turns it off.
    	isCachingOn = value;
    }
    /**
     * 获取缓存设置情况
     * @return boolean
     */
    public boolean isCachingOn(){
    	return isCachingOn;
    }
    /**
     * 设置缓存时间间隔
     * @param modificationCheckInterval
     */
    public void setModificationCheckInterval(long modificationCheckInterval){
    	// No range check is made. The default is 2.
    	this.modificationCheckInterval=modificationCheckInterval;
    }
    /**
     * 获取缓存时间间隔
     * @return long
     */
    public long getModificationCheckInterval(){
    	return modificationCheckInterval;
    }
    /**
     * 获取资源文件路径
     * @return Vector
     */
    public Vector<String> getTemplatePaths(){
    	// Returns the stored Vector itself, not a copy. It is null until setTemplatePaths is
    	// called.
    	return paths;
    }
    /**
     * 设置资源文件路径
     * @param paths
     */
    public void setTemplatePaths(Vector<String> paths){
    	// Keeps a reference to the caller's Vector, so later changes to that Vector show here.
    	this.paths=paths;
    }

		
}
