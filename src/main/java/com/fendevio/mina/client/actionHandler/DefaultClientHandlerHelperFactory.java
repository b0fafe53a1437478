/*
 * Returns a new DefaultClientHandlerHelper per call, so helpers never share their executor or
 * context factories.
 */
package com.fendevio.mina.client.actionHandler;

import com.fendevio.mina.handler.IActionHandlerHelper;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;

public class DefaultClientHandlerHelperFactory implements IActionHandlerHelperFactory {
    @Override
    public IActionHandlerHelper getActionHandlerHelper() {
        return new DefaultClientHandlerHelper();
    }
}
