/*
 * Concrete client helper that backs the base class's per-message executor and context with a
 * SpringExecutorFactory and a DefaultMessageContextFactory. It logs caught exceptions and
 * processing errors, and does nothing on enter, exit, idle or input close.
 */
package com.fendevio.mina.client.actionHandler;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.context.IMessageContextFactory;
import com.fendevio.mina.context.impl.DefaultMessageContextFactory;
import com.fendevio.mina.executor.IExecutor;
import com.fendevio.mina.executor.IExecutorFactory;
import com.fendevio.mina.executor.spring.SpringExecutorFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISession;

public class DefaultClientHandlerHelper extends AbstractClientHandlerHelper {
    /**
     * Instance fields, so each helper owns its own factories; each message then asks them for an
     * executor and a context.
     */
    private IExecutorFactory<IMessage> executorFactory = new SpringExecutorFactory();

    private IMessageContextFactory<IMessage> contextFactory = new DefaultMessageContextFactory();

    @Override
    public void exceptionCaught(ISession session, Throwable cause) throws Exception {
        FendevioLog.error(cause.getMessage(), cause);
    }

    public void userExited(ISession session) throws Exception {
    }

    public void userEntered(ISession session) throws Exception {
    }

    public void doError(ISession session, Object message, Throwable e) {
        // Logs the failed message's toString together with the error; a null message throws
        // NullPointerException here.
        FendevioLog.error(message.toString(), e);
    }

    @Override
    protected IExecutor<IMessage> getExecutor() {
        return this.executorFactory.getExecutor();
    }

    @Override
    protected IMessageContext<IMessage> getMessageContext() {
        return this.contextFactory.getMessageContext();
    }

    @Override
    public void userIdle(ISession session) throws Exception {

    }

    @Override
    public void inputClosed(ISession session) throws Exception {
    }
}
