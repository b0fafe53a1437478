/*
 * Creates the IActionHandler that receives one session's connection events.
 */
package com.fendevio.mina.handler;

import com.fendevio.mina.session.ISession;

public interface IActionHandlerFactory {

    IActionHandler getActionHandler(ISession session);
}
