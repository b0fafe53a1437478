/*
 * Runs one robot action per run call: it builds a ProtoBufRequestFactory from the stored session
 * and helper factories, which connects the pooled connector if it is closed, then sends the stored
 * message once without waiting for a reply.
 */
package com.fendevio.mina.client.protobuf;

import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.client.IRequest;
import com.fendevio.mina.client.IRequestFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISessionFactory;

public class ProtoBufRobotRunnableImpl implements Runnable {
	// 工厂
	private ISessionFactory sessionFactory;

	private IActionHandlerHelperFactory helperFactory;

	private IMessage cmd;

	public ProtoBufRobotRunnableImpl(ISessionFactory sessionFactory, IActionHandlerHelperFactory helperFactory, IMessage cmd) {
		this.helperFactory = helperFactory;
		this.sessionFactory = sessionFactory;
		this.cmd = cmd;
	}

	public void run() {
		// 创建请求工厂
		IRequestFactory requestFactory = new ProtoBufRequestFactory(sessionFactory, helperFactory);
		IRequest<IMessage> req = requestFactory.getRequest();
		req.sendRequest(cmd);
	}

}
