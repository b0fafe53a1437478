/*
 * Each getExecutor call builds a new JsaExecutor, and with it a new JsaAction, so no executor
 * state is shared between callers.
 */
package com.fendevio.mina.executor.jsa;

import com.fendevio.mina.executor.IExecutor;
import com.fendevio.mina.executor.IExecutorFactory;
import com.fendevio.mina.msg.IMessage;

/**
 * JsaExecutor factory.
 *
 */
public class JsaExecutorFactory implements IExecutorFactory<IMessage> {

    @Override
    public IExecutor<IMessage> getExecutor() {
        return new JsaExecutor();
    }

}
