/*
 * Holds a session factory and an action handler factory and hands out a new DefaultIoHandler over
 * them on each getIoHandler call. The two constructors differ only in how the action handler
 * factory is obtained: it is either given directly or built as a DefaultActionHandlerFactory
 * around a helper factory.
 */
package com.fendevio.mina.handler.io;

import com.fendevio.mina.handler.IActionHandlerFactory;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.handler.IIoHandlerFactory;
import com.fendevio.mina.handler.impl.DefaultActionHandlerFactory;
import com.fendevio.mina.session.ISessionFactory;

import org.apache.mina.core.service.IoHandler;

/**
 * Default implements of {@link IIoHandlerFactory}<br>
 *
 */
public class DefaultIoHandlerFactory implements IIoHandlerFactory {

    private ISessionFactory sessionFactory;

    private IActionHandlerFactory actionHandlerFactory;

    /**
     * Constructor
     * 
     * @param sessionFactory
     * @param actionHandlerFactory
     */
    public DefaultIoHandlerFactory(ISessionFactory sessionFactory, IActionHandlerFactory actionHandlerFactory) {
        if (null == sessionFactory) {
            throw new NullPointerException("sessionFactory is null.");
        }
        if (null == actionHandlerFactory) {
            throw new NullPointerException("actionHandlerFactory is null.");
        }

        this.sessionFactory = sessionFactory;
        this.actionHandlerFactory = actionHandlerFactory;
    }

    /**
     * Constructor
     * 
     * @param sessionFactory
     * @param handlerHelperFactory
     */
    public DefaultIoHandlerFactory(ISessionFactory sessionFactory,
                                   IActionHandlerHelperFactory handlerHelperFactory) {
        if (null == sessionFactory) {
            throw new NullPointerException("sessionFactory is null.");
        }
        if (null == handlerHelperFactory) {
            throw new NullPointerException("handlerHelperFactory is null.");
        }

        this.sessionFactory = sessionFactory;
        // Wrapping the helper factory here means each session's handler gets its helper from
        // handlerHelperFactory through DefaultActionHandlerFactory.
        this.actionHandlerFactory = new DefaultActionHandlerFactory(handlerHelperFactory);
    }

    @Override
    public IoHandler getIoHandler() {
        // Both fields were checked non-null by either constructor, so the DefaultIoHandler
        // constructor's own null checks pass; a new handler is built per call while the two
        // factories are shared.
        return new DefaultIoHandler(sessionFactory, actionHandlerFactory);
    }

}
