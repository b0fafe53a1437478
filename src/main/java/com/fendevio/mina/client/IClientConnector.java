/*
 * Contract for a client connection. Callers in this package install an IoHandler, call connect,
 * check isClosed to reconnect before sending, and call dispose to release it.
 * sendRequestAndGetResponse returns a reply, while sendRequest returns nothing.
 */
package com.fendevio.mina.client;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;

public interface IClientConnector {
    
    public void setHost(String host);

    public void setPort(int port);
    
    /**
     * IoConnector.connect()
     *
     * @param isAsynchronous 是否异步，true为异步，false为同步
     */
	public void connect(boolean isAsynchronous);

    public IoHandler getIoHandler();

    public void setIoHandler(IoHandler ioHandler);
    
    /**
     * 判断连接是否已经关闭
     *
     * @return true表示已经关闭；false表示未关闭
     */
    public boolean isClosed();
    
    /**
     * 销毁连接器
     */
    public void dispose();

    public void sendRequest(Object message);

    public Object sendRequestAndGetResponse(Object message);

    public long getSessionId();

    public IoSession getSession();
}
