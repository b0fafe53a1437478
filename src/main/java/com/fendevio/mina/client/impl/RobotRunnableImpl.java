/*
 * Runs one robot action per run call: it builds a DefaultRequestFactory from the stored factories,
 * takes its request and sends the stored message once, without waiting for a reply.
 */
package com.fendevio.mina.client.impl;

import com.fendevio.mina.client.IRequest;
import com.fendevio.mina.client.IRequestFactory;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISessionFactory;

public class RobotRunnableImpl implements Runnable {
	// 工厂
	private ISessionFactory sessionFactory;

	private IActionHandlerHelperFactory helperFactory;

	private IMessage cmd;

	public RobotRunnableImpl(ISessionFactory sessionFactory, IActionHandlerHelperFactory helperFactory, IMessage cmd) {
		this.helperFactory = helperFactory;
		this.sessionFactory = sessionFactory;
		this.cmd = cmd;
	}

	public void run() {
		// 创建请求工厂
		IRequestFactory requestFactory = new DefaultRequestFactory(sessionFactory, helperFactory);
		// Building the factory above is what connects the connector if it was closed.
		IRequest<IMessage> req = requestFactory.getRequest();
		req.sendRequest(cmd);
	}

}
