package com.fendevio.framework.config;

import java.io.Serializable;

/**
 * One intercept entry. After freeze, setInvokeType and setClassName throw, but setGuiceModule
 * still accepts values.
 */
public class InterceptConfig implements Serializable {

    /**
     * 序列号常量.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 类型, 值为before的表示为前拦截, 值为after的表示后拦截.
     */
    public static final String InvokeType_Key_Before = "before";
    /**
     * 类型, 值为after的表示后拦截; GlobalIntercepts, ActionInterceptMapping 与
     * WebConfigManager.fillIntercept 都按这两个值分组.
     */
    public static final String InvokeType_Key_After = "after";
    
    /**
     * 类型, 值为before的表示为前拦截, 值为after的表示后拦截.
     */
    private String invokeType = null;

    /**
     * 类.
     */
    private String className = null;

    /**
     * 注入的Guice Module.
     */
	private  String guiceModule = null;	
	
    /**
     * 构造函数.
     */
    public InterceptConfig() {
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
		// Not guarded by freeze, unlike the other setters.
		this.guiceModule = guiceModule;
	}	
    /**
     * 配置是否已被冻结.
     */
    private boolean configured = false;
    
    /**
     * 获取类型.
     * 
     * @return 类型
     */
    public String getInvokeType() {
        return invokeType;
    }

    /**
     * 设置类型.
     * 
     * @param invokeType
     *            类型
     */
    public void setInvokeType(String invokeType) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.invokeType = invokeType;
    }

    /**
     * 获取处理类名.
     * 
     * @return 处理类名
     */
    public String getClassName() {
        return className;
    }

    /**
     * 设置处理类名.
     * 
     * @param className
     *            处理类名
     */
    public void setClassName(String className) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.className = className;
    }
    
    /**
     * 冻结Bean.
     */
    public void freeze() {
        // Freezing cannot be undone; no method resets the flag.
        configured =true;
    }

}
