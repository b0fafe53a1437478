/*
 * Builds one DefaultRequest in its constructor, which may open the pooled connection right then,
 * and hands back that same instance on every getRequest call.
 */
package com.fendevio.mina.client.impl;

import com.fendevio.mina.client.IRequest;
import com.fendevio.mina.client.IRequestFactory;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISessionFactory;

public class DefaultRequestFactory implements IRequestFactory {
	private DefaultRequest request;
	
	public DefaultRequestFactory(ISessionFactory sessionFactory, IActionHandlerHelperFactory helperFactory) {
		request = new DefaultRequest(sessionFactory, helperFactory);
	}

	public IRequest<IMessage> getRequest() {
		return request;
	}

}
