/*
 * SocketServer and SocketClient are run once for every SocketType, each run on a free port and
 * with ids suffixed by the type so servers and clients in the registry do not clash. Recorder
 * turns every handler callback into a line of text on a queue. The tests wait on these lines with
 * next, which skips unrelated events such as idles. The first test follows a full exchange, an
 * idle, a handler exception, a server-side close that makes the client reconnect, and a final
 * close that stops it. The second checks that a client with nothing to reach stops after its
 * reconnect count.
 */
package com.fendevio.socket;

import static com.fendevio.TestNet.utf8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.TestNet;
import com.fendevio.socket.SocketConstant.SocketType;
import com.fendevio.socket.handler.SocketHandler;
import com.fendevio.socket.session.Session;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/** SocketServer and SocketClient over MINA 2 and Netty 4 with their default codecs. */
class SocketTransportTest {

	/** Records every event as text; answers 1001 with 1002 and throws on 1003. */
	static class Recorder implements SocketHandler {
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		/**
		 * The session from each create call is queued so tests can act on it, and clear it before
		 * waiting for a new one.
		 */
		final BlockingQueue<Session> sessions = new LinkedBlockingQueue<Session>();

		public void create(Session session, String socketInfo) {
			sessions.add(session);
			events.add("create " + socketInfo);
		}

		public void read(Session session, YfsMessage message) {
			String data = new String((byte[]) message.getData(), StandardCharsets.UTF_8);
			events.add("read " + message.getCommand() + " " + data);
			if (message.getCommand().equals("1001")) {
				// The data is stored on the session and read back, so the reply "pong ping" also
				// shows session data round-tripping.
				session.putData("seen", data);
				session.write(new YfsMessage("", 1002, utf8("pong " + session.getData("seen"))));
			} else if (message.getCommand().equals("1003")) {
				throw new IllegalStateException("bad 1003");
			}
		}

		public void write(Session session, YfsMessage message) {
			events.add("write " + message.getCommand());
		}

		public void idle(Session session, SocketConstant.IdleStatus status) {
			events.add("idle " + status);
		}

		public void close(Session session, String socketInfo) {
			events.add("close " + socketInfo);
		}

		public void exception(Session session, Throwable throwable) {
			// One level of cause is unwrapped, so the event reads "bad 1003" whether the transport
			// passes the handler's exception as is or wrapped once.
			Throwable cause = throwable.getCause() != null ? throwable.getCause() : throwable;
			events.add("exception " + cause.getMessage());
		}

		/** The next event that starts with prefix, skipping others (idle events come any time). */
		String next(String prefix) throws InterruptedException {
			return TestNet.next(events, prefix);
		}
	}

	/**
	 * The id is later used to close this server or client, and it is the socketInfo text seen in
	 * create and close events.
	 */
	static SocketConfig config(SocketType type, Recorder handler, String id, int port) {
		SocketConfig config = new SocketConfig(handler);
		config.setSocketType(type);
		config.setId(id);
		config.setHost("127.0.0.1");
		config.setPort(port);
		config.setConnectTimeout(2000);
		config.setThreadsCount(2);
		return config;
	}

	@ParameterizedTest
	@EnumSource(SocketType.class)
	void serverAndClientSeeEveryEvent(SocketType type) throws Exception {
		int port = TestNet.freePort();
		Recorder server = new Recorder();
		SocketConfig serverConfig = config(type, server, "server" + type, port);
		// A reader idle time of 1 makes the "idle READ_IDLE" event below arrive while the client
		// sits quiet.
		serverConfig.setReaderIdleTime(1);
		SocketServer.start(serverConfig);
		// A bare connect and close must still raise close on the server. Its session is then
		// dropped so the later poll finds the client's connection.
		TestNet.connect(port).close();
		assertEquals("close server" + type, server.next("close"));
		server.sessions.clear();

		Recorder client = new Recorder();
		SocketConfig clientConfig = config(type, client, "client" + type, port);
		clientConfig.setAutoConnect(true);
		clientConfig.setAutoConnectTime(1);
		clientConfig.setAutoConnectCount(3);
		SocketClient.connect(clientConfig);
		Session session = client.sessions.poll(10, TimeUnit.SECONDS);
		assertNotNull(session);
		session.write(1001, utf8("ping"));
		assertEquals("read 1001 ping", server.next("read"));
		assertEquals("write 1002", server.next("write"));
		assertEquals("read 1002 pong ping", client.next("read"));
		assertEquals("idle READ_IDLE", server.next("idle"));
		session.write(new YfsMessage("", 1003, new byte[0]));
		assertEquals("exception bad 1003", server.next("exception"));

		// the server closes the connection: the client reconnects
		Session onServer = server.sessions.poll(10, TimeUnit.SECONDS);
		assertTrue(onServer.getRemoteAdd().contains("127.0.0.1"));
		onServer.close(true);
		assertEquals("close client" + type, client.next("close"));
		assertNotNull(client.sessions.poll(10, TimeUnit.SECONDS));

		SocketClient.close("client" + type);
		SocketServer.close("server" + type);
		// After an explicit close the client no longer reconnects, so no new session appears
		// within 2 s.
		assertEquals("close client" + type, client.next("close"));
		assertNull(client.sessions.poll(2, TimeUnit.SECONDS));
	}

	@ParameterizedTest
	@EnumSource(SocketType.class)
	void aClientGivesUpAfterItsReconnectCount(SocketType type) throws Exception {
		Recorder client = new Recorder();
		SocketConfig config = config(type, client, "lost" + type, TestNet.freePort());
		config.setAutoConnect(true);
		config.setAutoConnectTime(0);
		// No server listens on this port. Expecting 3 real connects means the first attempt plus
		// the 2 allowed reconnects, all within the 3 s sleep with a reconnect time of 0.
		config.setAutoConnectCount(2);
		SocketClient.connect(config);
		Thread.sleep(3000);
		assertEquals(3, config.getRealConnectCount());
		SocketClient.closeAll();
	}
}
