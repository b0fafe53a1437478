package com.fendevio.framework.config;

import java.io.Serializable;

/**
 * Bean filled from the className and guiceModule attributes of global-logger. Digester needs the
 * public no-arg constructor and these setter names.
 */
public class GlobalLogger implements Serializable {

    /**
     * 序列号常量.
     */
    private static final long serialVersionUID = 1L;

    /**
     * className.
     */
    private String className = null;

    /**
     * 注入的Guice Module.
     */
	private  String guiceModule = null;
	
    /**
     * 构造函数.
     */
    public GlobalLogger() {
        super();
    }
    
    /**
     * 获得guice 注入的Module.
     * 
     * @return 注入的Module
     */
	public String getGuiceModule() {
		return guiceModule;
	}

    /**
     * 设置要注入的Module,需要全名称:包路径加名称.
     * 
     * @param guiceModule
     *            guice 需注入的Module
     */
	public void setGuiceModule(String guiceModule) {
		this.guiceModule = guiceModule;
	}
    /**
     * 获取className.
     * 
     * @return className
     */
    public String getClassName() {
        return className;
    }

    /**
     * 设置className.
     * 
     * @param className
     *            String
     */
    public void setClassName(String className) {
        this.className = className;
    }

}
