/*
 * Starts one example server on a free port for the whole class. On the server side, a helper
 * records "command:data" for each incoming message into seen; on the client side, a proxy helper
 * records each reply payload into replies. The tests use these queues to check an async JsaClient,
 * an AbstractProtoBufClient, a raw connector that the server drops, a sync JsaClient, two kinds of
 * robot and the connector pool. The queues are static and shared across tests, so
 * robotsEachSendTheirMessage clears seen before it starts.
 */
package com.fendevio.mina;

import static com.fendevio.TestNet.utf8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.TestNet;
import com.fendevio.actor.handler.IActionHandlerHelper;
import com.fendevio.example.ExampleServer;
import com.fendevio.mina.client.AbsProtoBufRobot;
import com.fendevio.mina.client.AbstractProtoBufClient;
import com.fendevio.mina.client.ClientConnectorPool;
import com.fendevio.mina.client.IClientConnectorFactory;
import com.fendevio.mina.client.JsaClient;
import com.fendevio.mina.client.impl.DefaultRobot;
import com.fendevio.mina.client.protobuf.ProtoBufClientConnector;
import com.fendevio.mina.client.protobuf.ProtoBufClientConnectorFactory;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.msg.Message;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.mina.session.protobuf.ProtoBufSessionFactory;
import com.fendevio.socket.YfsMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.service.IoService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Clients and robots against the example server, whose helper records what it sees. */
class ClientsTest {

	static final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
	static final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();
	static int port;
	static ExampleServer server;

	@BeforeAll
	static void start() throws Exception {
		port = TestNet.freePort();
		ServerConfig config = new ServerConfig();
		config.setServer_port(port);
		// The config carrying the free port is set before the server is created and started.
		GameContext.setConfig(config);
		server = new ExampleServer() {
			@Override
			public IActionHandlerHelperFactory getActionHandlerHelperFactory() {
				// Each call to the factory returns a new helper; it records the message and then
				// calls super so that the normal reply still goes out.
				return () -> new ExampleHelper() {
					@Override
					public void messageReceived(ISession session, Object message) throws Exception {
						IMessage m = (IMessage) message;
						seen.add(m.getCommand() + ":" + new String((byte[]) m.getData(), StandardCharsets.UTF_8));
						super.messageReceived(session, message);
					}
				};
			}
		};
		server.start();
	}

	@AfterAll
	static void stop() {
		server.shutdown();
	}

	/** A client-side helper that records the replies. */
	static com.fendevio.actor.handler.IActionHandlerHelperFactory recorder() {
		// A dynamic proxy stands in for the client helper: only messageReceived does anything,
		// recording args[1]'s payload, and every other method returns null.
		return () -> (IActionHandlerHelper) java.lang.reflect.Proxy.newProxyInstance(
				ClientsTest.class.getClassLoader(), new Class<?>[] { IActionHandlerHelper.class }, (p, method, args) -> {
					if (method.getName().equals("messageReceived")) {
						IMessage m = (IMessage) args[1];
						replies.add(new String((byte[]) m.getData(), StandardCharsets.UTF_8));
					}
					return null;
				});
	}

	@Test
	void clientsConnectSendReconnectAndTimeOut() throws Exception {
		JsaClient async = new JsaClient("127.0.0.1", port, true) {
			@Override
			protected com.fendevio.actor.handler.IActionHandlerHelperFactory getActionHandlerHelperFactory() {
				return recorder();
			}
		};
		async.sendRequest(new YfsMessage("", "hello", utf8("async")));
		// poll waits at most 10 seconds and returns null on timeout, so a missing reply fails the
		// assertion instead of hanging the test.
		assertEquals("Hello, async", replies.poll(10, TimeUnit.SECONDS));
		async.close();
		// Sending after close still gets a reply, so the client connects again when needed.
		async.sendRequest(new YfsMessage("", "hello", utf8("again")));
		assertEquals("Hello, again", replies.poll(10, TimeUnit.SECONDS));
		async.close();

		AbstractProtoBufClient client = new AbstractProtoBufClient("127.0.0.1", port) {
			@Override
			protected com.fendevio.actor.handler.IActionHandlerHelperFactory getActionHandlerHelperFactory() {
				return recorder();
			}
		};
		client.sendRequest(new YfsMessage("", "hello", utf8("abstract")));
		assertEquals("Hello, abstract", replies.poll(10, TimeUnit.SECONDS));
		client.close();

		// The server drops a session whose command is too long; reconnecting disposes the old connector.
		ProtoBufClientConnector dropped = new ProtoBufClientConnector();
		dropped.setHost("127.0.0.1");
		dropped.setPort(port);
		dropped.setIoHandler(new IoHandlerAdapter());
		// The connector gets a bare IoHandlerAdapter, so replies are ignored; only its connection
		// state matters here.
		dropped.connect(true);
		// The IoService of the first connection is kept so the test can later check that
		// reconnecting disposed it.
		IoService first = dropped.getSession().getService();
		// The command "elevenchars" is 11 characters long, which the server treats as too long.
		dropped.sendRequest(new YfsMessage("", "elevenchars", new byte[0]));
		// Waits up to 100 × 100 ms = 10 seconds for the server to close the session.
		for (int tries = 0; tries < 100 && !dropped.isClosed(); tries++) {
			Thread.sleep(100);
		}
		dropped.connect(true);
		assertTrue(first.isDisposed());
		dropped.dispose();

		JsaClient sync = new JsaClient("127.0.0.1", port, false);
		// The sync call returns null for the "silent" command instead of a reply message.
		assertNull(sync.sendRequestAndGetResponse(new YfsMessage("", "silent", new byte[0])));
		sync.close();
	}

	@Test
	void robotsEachSendTheirMessage() throws Exception {
		seen.clear();
		new AbsProtoBufRobot() {
			@Override
			protected ISessionFactory getSessionFactory() {
				return new ProtoBufSessionFactory();
			}

			@Override
			protected com.fendevio.actor.handler.IActionHandlerHelperFactory getActionHandlerHelperFactory() {
				return recorder();
			}

			@Override
			protected IClientConnectorFactory getClientConnectorFactory() {
				return new ProtoBufClientConnectorFactory("127.0.0.1", port);
			}

			@Override
			protected IMessage getMessage() {
				return new Message("hello", utf8("robot"));
			}
		}.start(3, 0);
		new DefaultRobot() {
			@Override
			protected IClientConnectorFactory getClientConnectorFactory() {
				return new ProtoBufClientConnectorFactory("127.0.0.1", port);
			}
		}.start(2, 10);
		List<String> messages = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			// Five entries are expected in total; a missing one becomes null after 10 seconds and
			// breaks the assertion.
			messages.add(seen.poll(10, TimeUnit.SECONDS));
		}
		// Robots run concurrently, so arrival order varies; sorting makes the comparison stable.
		messages.sort(null);
		assertEquals("[hello:robot, hello:robot, hello:robot, robot:, robot:]", messages.toString());
	}

	@Test
	void anExhaustedConnectorPoolGivesNull() {
		// A pool holding one connector hands it out once, and the next request returns null
		// instead of waiting or creating another.
		ClientConnectorPool.initClientConnector(new ProtoBufClientConnectorFactory("127.0.0.1", port), 1);
		assertNotNull(ClientConnectorPool.getClientConnector());
		assertNull(ClientConnectorPool.getClientConnector());
	}
}
