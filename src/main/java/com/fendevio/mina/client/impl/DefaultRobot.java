package com.fendevio.mina.client.impl;

import com.fendevio.mina.client.AbstractRobot;
import com.fendevio.mina.client.IClientConnectorFactory;
import com.fendevio.mina.client.actionHandler.DefaultClientHandlerHelperFactory;
import com.fendevio.mina.client.protobuf.ProtoBufClientConnectorFactory;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.msg.Message;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.mina.session.protobuf.ProtoBufSessionFactory;

/**
 * Gives the base robot the protobuf session and connector factories, the default client helper
 * factory and a Message with command "robot" and no data.
 */
public class DefaultRobot extends AbstractRobot {

	@Override
	protected IActionHandlerHelperFactory getActionHandlerHelperFactory() {
		return new DefaultClientHandlerHelperFactory();
	}

	@Override
	protected IClientConnectorFactory getClientConnectorFactory() {
		// Every connector from this factory targets localhost on port 8888.
		return new ProtoBufClientConnectorFactory("localhost", 8888);
	}

	@Override
	protected IMessage getMessage() {
		// The protobuf encoder needs only the command; this message carries no data.
		return new Message("robot", new byte[0]);
	}

	@Override
	protected ISessionFactory getSessionFactory() {
		return new ProtoBufSessionFactory();
	}

	/**
	 * Starts args[0] robots (default 1), args[1] milliseconds apart (default 0).
	 */
	public static void main(String[] args) {
		int clients = args.length > 0 ? Integer.parseInt(args[0]) : 1;
		long interval = args.length > 1 ? Long.parseLong(args[1]) : 0;
		new DefaultRobot().start(clients, interval);
	}

}
