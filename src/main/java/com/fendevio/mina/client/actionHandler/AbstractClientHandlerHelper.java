/*
 * Base helper that logs each received and sent message at debug level with its session id. On
 * receipt it runs the subclass's message context on the subclass's executor. The remaining session
 * callbacks are left to subclasses.
 */
package com.fendevio.mina.client.actionHandler;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.context.IMessageContext;
import com.fendevio.mina.executor.IExecutor;
import com.fendevio.mina.handler.IActionHandlerHelper;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISession;

/**
 * 默认的msg 处理器
 *
 * 
 */
public abstract class AbstractClientHandlerHelper implements IActionHandlerHelper {

    /**
     * getExecutor and getMessageContext are called on every message, so subclasses decide whether
     * each receipt gets fresh instances.
     */
    public void messageReceived(ISession session, Object message) throws Exception {
        FendevioLog.debug("( " + session.getSessionId() + " received message ) " + message);
        this.getExecutor().execute(getMessageContext());
    }

    public void messageSent(ISession session, Object message) throws Exception {
        FendevioLog.debug("( " + session.getSessionId() + " send message) " + message);
    }

    protected abstract IExecutor<IMessage> getExecutor();

    protected abstract IMessageContext<IMessage> getMessageContext();
}
