/*
 * Hands out JNDI naming contexts: getInitialContext builds one InitialContext on its first call
 * and returns that same cached object afterwards, while getDefaultContext and
 * getContextByServerName create a fresh InitialContext on every call.
 */
package com.fendevio.framework.context;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <p>Description:context 工厂</p>
 */
public class ContextFactory {
    
	private static Context thContext = null;
    
    protected ContextFactory(){

    }

    public static Context getInitialContext() throws NamingException {
        // The first successful call fills this static field; if the InitialContext constructor
        // throws, the field stays null and the next call tries again.
        if (thContext == null)
            thContext = getDefaultContext();
        return thContext;
    }
    
    public static Context getDefaultContext() throws NamingException {
    	return new InitialContext();
    }
    
    /**
     * 服务名暂未使用，始终返回默认的 InitialContext
     */
    public static Context getContextByServerName(String thServerName) throws NamingException {
        return new InitialContext();
    }
}
