/*
 * Creates one DefaultActionHandler per session and asks the helper factory for a helper on each
 * call, so whether sessions share a helper depends on what that factory returns.
 */
package com.fendevio.mina.handler.impl;

import com.fendevio.mina.handler.IActionHandler;
import com.fendevio.mina.handler.IActionHandlerFactory;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.session.ISession;

public class DefaultActionHandlerFactory implements IActionHandlerFactory {

    private IActionHandlerHelperFactory helperFactory;

    public DefaultActionHandlerFactory(IActionHandlerHelperFactory helperFactory) {
        this.helperFactory = helperFactory;
    }

    @Override
    public IActionHandler getActionHandler(ISession session) {
        return new DefaultActionHandler(session, helperFactory.getActionHandlerHelper());
    }

}
