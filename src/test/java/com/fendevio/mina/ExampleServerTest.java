/*
 * Runs the example game server in this JVM twice, and once as separate processes. In-JVM runs turn
 * the shutdown hook off and shut the server down in finally. One test checks a reply through
 * JsaClient, and that a frame split across writes plus a second frame are answered in order on a
 * named state executor. Another checks the policy-file answer, that bad frame heads close the
 * connection, and a control command on port + 1. The last runs server, client and StopServer as
 * their own programs.
 */
package com.fendevio.mina;

import static com.fendevio.TestNet.frame;
import static com.fendevio.TestNet.readFrame;
import static com.fendevio.TestNet.utf8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.fendevio.TestNet;
import com.fendevio.example.ExampleServer;
import com.fendevio.mina.client.JsaClient;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISession;
import com.fendevio.socket.YfsMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example game server on AbsServer, in this JVM and run as its own programs. */
class ExampleServerTest {

	/** The example, with its messages on a named state executor. */
	static class RoomServer extends ExampleServer {
		@Override
		public IActionHandlerHelperFactory getActionHandlerHelperFactory() {
			return () -> new ExampleHelper() {
				@Override
				protected String getExecutorName(ISession session, IMessage message) {
					// Every message goes to the state executor named "room", whatever its session.
					return "room";
				}
			};
		}
	}

	/**
	 * The server and inner ports share the free port, and "key" is the private key echoed back by
	 * the control command.
	 */
	private static ServerConfig config(int port) {
		ServerConfig config = new ServerConfig();
		config.setServer_port(port);
		config.setInner_port(port);
		config.setPrivate_key("key");
		return config;
	}

	@Test
	void servesClientsAndSplitFramesOnANamedStateExecutor() throws Exception {
		int port = TestNet.freePort();
		GameContext.setConfig(config(port));
		RoomServer server = new RoomServer();
		// No JVM shutdown hook is installed; the finally block below shuts the server down
		// instead.
		server.setShutdownHook(false);
		server.start();
		try {
			JsaClient client = new JsaClient("127.0.0.1", port, false);
			IMessage reply = (IMessage) client.sendRequestAndGetResponse(new YfsMessage("", "hello", utf8("Ann")));
			assertEquals("Hello, Ann", new String((byte[]) reply.getData(), StandardCharsets.UTF_8));
			client.close();

			try (Socket socket = TestNet.connect(port)) {
				OutputStream out = socket.getOutputStream();
				byte[] frame = frame("hello", utf8("Split"));
				// Only the first 7 bytes are sent, followed by a 200 ms pause, so the server
				// receives a partial frame on its own. The rest then arrives in the same flush as
				// a second frame, so the decoder must both wait for more data and split two frames
				// out of one read.
				out.write(frame, 0, 7);
				out.flush();
				Thread.sleep(200);
				out.write(frame, 7, frame.length - 7);
				out.write(frame("hello", utf8("Two")));
				out.flush();
				InputStream in = socket.getInputStream();
				// readFrame gives "command:payload", and the replies come back in the order the
				// frames were sent.
				assertEquals("hello:Hello, Split", readFrame(in));
				assertEquals("hello:Hello, Two", readFrame(in));
			}
		} finally {
			server.shutdown();
		}
	}

	@Test
	void frameRulesAnswerThePolicyRequestAndCloseOnBadHeads() throws Exception {
		int port = TestNet.freePort();
		GameContext.setConfig(config(port));
		ExampleServer server = new ExampleServer();
		server.setShutdownHook(false);
		server.start();
		try {
			try (Socket socket = TestNet.connect(port)) {
				// A NUL-terminated policy-file request gets a cross-domain-policy document back
				// instead of a framed reply.
				socket.getOutputStream().write(utf8("<policy-file-request/>\0"));
				String policy = new String(readAll(socket.getInputStream()), StandardCharsets.UTF_8);
				assertTrue(policy.startsWith("<cross-domain-policy>"), policy);
			}
			// Two bad inputs: a six-byte head starting 0, 1, and a frame whose command is 11
			// characters long.
			for (byte[] bad : new byte[][] { { 0, 1, 0, 0, 0, 0 }, frame("elevenchars", new byte[0]) }) {
				try (Socket socket = TestNet.connect(port)) {
					// The 10-second timeout turns a server that never closes into a read exception
					// instead of a hang.
					socket.setSoTimeout(10000);
					socket.getOutputStream().write(bad);
					// -1 means the server closed the connection without sending anything.
					assertEquals(-1, socket.getInputStream().read());
				}
			}
			// The control command "b" on port + 1 answers "key/", then 1, then a number, ending in
			// ";".
			assertTrue(TestNet.control(port + 1, "b").matches("key/1/\\d+;"));
		} finally {
			server.shutdown();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		// Waits 500 ms and then reads only what is already available in one read, so a slow or
		// partial reply comes back short; a -1 from read is clamped to an empty array.
		Thread.sleep(500);
		byte[] buf = new byte[in.available()];
		int n = in.read(buf);
		return Arrays.copyOf(buf, Math.max(n, 0));
	}

	@Test
	void stopServerStopsTheExampleServerRunAsItsOwnProgram(@TempDir Path dir) throws Exception {
		int port = TestNet.freePort();
		// The properties file giving port and key is written into dir, the same directory passed
		// to each child process launch below.
		Files.write(dir.resolve("server.properties"),
				utf8("server_port=" + port + "\ninner_port=" + port + "\nprivate_key=key\n"));
		Process server = TestNet.java(dir, "com.fendevio.example.ExampleServer").start();
		try {
			TestNet.connect(port).close();
			Process client = TestNet.java(dir, "com.fendevio.example.ExampleClient", "Bob").start();
			String out = new String(TestNet.readFully(client.getInputStream()), StandardCharsets.UTF_8);
			assertTrue(out.contains("hello: Hello, Bob"), out);
			// StopServer must exit with 0, and then the server process must end by itself with
			// exit code 0 within 30 seconds.
			assertEquals(0, TestNet.java(dir, "com.fendevio.mina.StopServer").start().waitFor());
			assertTrue(server.waitFor(30, TimeUnit.SECONDS), "server still running");
			assertEquals(0, server.exitValue());
			// With no server left, StopServer logs the refused connection and still exits.
			Process again = TestNet.java(dir, "com.fendevio.mina.StopServer").start();
			// If StopServer hangs with no server to reach, it is killed and the test fails instead
			// of waiting forever.
			if (!again.waitFor(20, TimeUnit.SECONDS)) {
				again.destroyForcibly();
				fail("StopServer still running");
			}
			String out2 = new String(TestNet.readFully(again.getInputStream()), StandardCharsets.UTF_8);
			assertTrue(out2.contains("StopServer.stop"), out2);
		} finally {
			// Runs even when an assertion fails, so no server process is left running.
			server.destroyForcibly();
		}
	}

}
