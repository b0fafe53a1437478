package com.fendevio.framework.action;

import com.fendevio.view.context.IContext;

/**
 * 业务逻辑接口
 * 
 */
public interface IAction {
    
    /**
     * 调用业务逻辑接口
     * @param context 通信context
     * @throws Exception
     */
    void doAction(IContext context) throws Exception;
}
