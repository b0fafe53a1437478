package com.fendevio.framework.config;

import java.io.Serializable;

/**
 * Bean filled from the className, guiceModule and jndi attributes of transaction. Digester derives
 * the property names from the setter names, so setJndi must keep that name.
 */
public class TransactionConfig implements Serializable {

    /**
     * 序列号常量.
     */
    private static final long serialVersionUID = 1L;

    /**
     * className.
     */
    private String className = null;

    /**
     * 用于事务的jndi.
     */
    private String jndi = null;
    
    /**
     * 注入的Guice Module.
     */
	private  String guiceModule = null;
	
    /**
     * 构造函数.
     */
    public TransactionConfig() {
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
     * 获得className.
     * 
     * @return className
     */
    public String getClassName() {
        return className;
    }

    /**
     * 设置Transaction' className.
     * 
     * @param className
     *            String
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * 获得jndi.
     * 
     * @return jndi
     */
    public String getJndi() {
        return jndi;
    }

    /**
     * 设置jndi.
     * 
     * @param jNDI String
     */
    public void setJndi(String jNDI) {
        jndi = jNDI;
    }

}
