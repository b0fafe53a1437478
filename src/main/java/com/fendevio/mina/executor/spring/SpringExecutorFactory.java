/*
 * Each getExecutor call builds a new SpringExecutor, and with it a new SpringAction, so no
 * executor state is shared between callers.
 */
package com.fendevio.mina.executor.spring;

import com.fendevio.mina.executor.IExecutor;
import com.fendevio.mina.executor.IExecutorFactory;
import com.fendevio.mina.msg.IMessage;

/**
 * SpringExecutor factory.
 *
 */
public class SpringExecutorFactory implements IExecutorFactory<IMessage> {

    @Override
    public IExecutor<IMessage> getExecutor() {
        return new SpringExecutor();
    }

}
