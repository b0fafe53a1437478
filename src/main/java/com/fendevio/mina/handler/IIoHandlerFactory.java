/*
 * DefaultIoHandlerFactory implements this by building a new DefaultIoHandler per call.
 */
package com.fendevio.mina.handler;

import org.apache.mina.core.service.IoHandler;

/**
 * 提供IoHandler接口的实例<br>
 * 
 */
public interface IIoHandlerFactory {
    IoHandler getIoHandler();
}
