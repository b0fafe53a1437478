/*
 * Creates one ProtoBufRequest in its constructor, which may connect the pooled connector right
 * then, and returns that same instance from every getRequest call.
 */
package com.fendevio.mina.client.protobuf;

import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.client.IRequest;
import com.fendevio.mina.client.IRequestFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISessionFactory;

public class ProtoBufRequestFactory implements IRequestFactory {
	private ProtoBufRequest request;
	
	public ProtoBufRequestFactory(ISessionFactory sessionFactory, IActionHandlerHelperFactory helperFactory) {
		request = new ProtoBufRequest(sessionFactory, helperFactory);
	}

	public IRequest<IMessage> getRequest() {
		return request;
	}

}
