/*
 * Supplies the IActionHandlerHelper that an action handler forwards events to.
 */
package com.fendevio.mina.handler;

public interface IActionHandlerHelperFactory {

    IActionHandlerHelper getActionHandlerHelper();

}
