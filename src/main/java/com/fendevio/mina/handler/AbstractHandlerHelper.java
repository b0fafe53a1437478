package com.fendevio.mina.handler;

import com.fendevio.mina.context.IMessageContextFactory;
import com.fendevio.mina.context.impl.DefaultMessageContextFactory;
import com.fendevio.mina.executor.ExecutorPool;
import com.fendevio.mina.executor.IExecutorFactory;
import com.fendevio.mina.executor.RunnablePool;
import com.fendevio.mina.executor.spring.SpringExecutorFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISession;

import java.util.concurrent.ExecutorService;

/**
 * Create runnable and thread to execute it.
 * 
 */
public abstract class AbstractHandlerHelper implements IActionHandlerHelper {

    /** RunnablePool */
    private static volatile RunnablePool<IMessage> rp = null;

    /**
     * Builds the runnable for the message and hands it to the executor picked by getExecutorName;
     * final, so subclasses only choose the executor name.
     */
    final public void execute(ISession session, IMessage message) throws Exception {
        Runnable runnable = getRunnable(session, message, this);
        ExecutorService executor = getExecutor(session, message);
        executor.execute(runnable);
    }

    private Runnable getRunnable(ISession session, IMessage message, IActionHandlerHelper helper) {
        // The pool is static and built once, by the first call on any subclass; factories from
        // later overrides are never used.
        if (rp == null) {
            synchronized (AbstractHandlerHelper.class) {
                if (rp == null) {
                    rp = getRunnables();
                }
            }
        }
        return rp.getRunnable(session, message, helper);
    }

    private RunnablePool<IMessage> getRunnables() {
        return new RunnablePool<IMessage>(getExecutorFactory(), getMessageContextFactory());
    }

    /**
     * Create an IExecutorFactory object.
     * 
     * @return IExecutorFactory object
     */
    protected IExecutorFactory<IMessage> getExecutorFactory() {
        // Default is Spring executors; an override only counts if it runs before the shared pool
        // is first built.
        return new SpringExecutorFactory();
    }

    /**
     * Create a MessageContextFactory object.
     * 
     * @return MessageContextFactory object
     */
    protected IMessageContextFactory<IMessage> getMessageContextFactory() {
        return new DefaultMessageContextFactory();
    }

    /**
     * Null or "" selects the shared stateless executor; any other name selects ExecutorPool's
     * state executor for that name.
     */
    private ExecutorService getExecutor(ISession session, IMessage message) {
        String name = getExecutorName(session, message);
        if (null == name || name.equals("")) {
            return ExecutorPool.getStatelessExecutor();
        } else {
            return ExecutorPool.getStateExecutor(name);
        }
    }

    /**
     * Name of the executor the message runs on; null or empty selects the stateless executor.
     * 
     * @param session
     * @param message
     * 
     * @return executor name
     */
    protected abstract String getExecutorName(ISession session, IMessage message);

    /**
     * Handle message in runnable.
     * 
     * @param session
     * @param message
     * @param wantReply
     * @throws Exception
     */
    abstract public void doMessageReceived(ISession session, IMessage message, boolean wantReply) throws Exception;
}
