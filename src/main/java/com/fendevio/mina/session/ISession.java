package com.fendevio.mina.session;

import java.net.SocketAddress;

import org.apache.mina.core.session.IoSession;

/**
 * 
 * 会话接口,封装mina的IoSession
 * 
 */
public interface ISession {
	/**返回发送消息
	 * @param message
	 */
	public void write(Object message);
	
	/**关闭会话
	 * @param immediately
	 */
	public void close(boolean immediately);

	/**返回是否正在关闭
	 * @return
	 */
	public boolean isClosing();

	/**设置表示超时时间
	 * @param time
	 */
	public void setReaderTime(int time);

	/**当前会话是否正常连接
	 * @return
	 */
	public boolean isConnected();
	
	/**远程连接地址
	 * @return
	 */
	public SocketAddress getRemoteAddress();

	public Object setAttribute(Object attributeKey, Object value);

	public Object getAttribute(Object attributeKey);

	/**获取会话标识
	 * @return
	 */
	public long getSessionId();
	
	public IoSession getSession();
}
