/*
 * Starts an ActorServer subclass on a free port with protobuf sessions and codecs, writes framed
 * commands to it over a plain socket, and checks both the replies and the errors the helper
 * collects. The Helper gives each session one Actor keyed by "role" plus the session id and sends
 * every received message through execute, so one session's messages go to one mailbox. Failures
 * land in the static errors queue that the tests poll. main runs the same server as a child
 * process so the shutdown tests can stop it from outside, either through the control socket on
 * port+1 or by ending the process. The errors queue and the actor map are static and outlive each
 * test, so a test clears errors before it polls.
 */
package com.fendevio.actor;

import static com.fendevio.TestNet.frame;
import static com.fendevio.TestNet.readFrame;
import static com.fendevio.TestNet.utf8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.TestNet;
import com.fendevio.actor.executor.ExecutorPool;
import com.fendevio.actor.executor.IExecutorFactory;
import com.fendevio.actor.executor.jsa.JsaExecutorFactory;
import com.fendevio.actor.handler.AbstractHandlerHelper;
import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.protocol.ICodecFactory;
import com.fendevio.mina.protocol.protobuf.ProtoBufCodecFactory;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.mina.session.protobuf.ProtoBufSessionFactory;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import juan.exception.JRuntimeException;

import org.junit.jupiter.api.Test;

class ActorServerTest {

	/**
	 * Static so that every Helper the factory builds, and CrossRoutingTest too, reports into one
	 * queue the tests can poll with a timeout.
	 */
	static final BlockingQueue<Throwable> errors = new LinkedBlockingQueue<Throwable>();

	/** A game's helper: one actor per role, the role being the session id. */
	static class Helper extends AbstractHandlerHelper {
		/**
		 * Static and concurrent, so computeIfAbsent yields one Actor per role id even across the
		 * separate Helper instances the factory creates.
		 */
		static final Map<String, Actor> actors = new ConcurrentHashMap<String, Actor>();
		final boolean jsa;

		Helper(boolean jsa) {
			this.jsa = jsa;
		}

		@Override
		protected Actor getActor(String roleID, ISession session, IMessage message) {
			// A role seen again, for example "role3" on its second message, gets the same Actor
			// back, so its messages keep mailbox order.
			return actors.computeIfAbsent(roleID, r -> new Actor(ExecutorPool.getExecutors()));
		}

		@Override
		protected IExecutorFactory<IMessage> getExecutorFactory() {
			// true picks the Guice-backed JsaExecutorFactory, and false keeps the base class's
			// default factory.
			return jsa ? new JsaExecutorFactory() : super.getExecutorFactory();
		}

		@Override
		public void messageReceived(ISession session, Object message) throws Exception {
			// Builds the role id the same way userEntered stores the RoleId attribute, so session
			// id 3 gives "role3" in both places.
			execute("role" + session.getSessionId(), session, (IMessage) message);
		}

		@Override
		public void doMessageReceived(ISession session, Object message, boolean crossed) {
		}

		@Override
		public void doError(ISession session, Object message, Throwable cause) {
			// Every action failure reaches this queue, including the one for an unmapped command.
			errors.add(cause);
		}

		@Override
		public void userEntered(ISession session) {
			session.setAttribute("RoleId", "role" + session.getSessionId());
		}

		@Override
		public void userExited(ISession session) {
		}

		@Override
		public void exceptionCaught(ISession session, Throwable cause) {
		}

		@Override
		public void messageSent(ISession session, Object message) {
		}

		@Override
		public void userIdle(ISession session) {
		}
	}

	static class Server extends ActorServer {
		final int port;
		final boolean jsa;

		Server(int port, boolean jsa) {
			this.port = port;
			this.jsa = jsa;
		}

		@Override
		public void initConfig() {
		}

		@Override
		public void initialize() {
		}

		@Override
		public ISessionFactory getSessionFactory() {
			return new ProtoBufSessionFactory();
		}

		@Override
		public IActionHandlerHelperFactory getActionHandlerHelperFactory() {
			// Each call builds a fresh Helper carrying this server's jsa flag.
			return () -> new Helper(jsa);
		}

		@Override
		public ICodecFactory getCodecFactory() {
			return new ProtoBufCodecFactory();
		}

		@Override
		public int getPort() {
			return port;
		}

		@Override
		public int getIoThreads() {
			// A single IO thread, so frames from one socket are read in the order they were sent.
			return 1;
		}

		@Override
		public boolean canShutdown() {
			return true;
		}
	}

	@Test
	void actionsAnswerInMailboxOrderAndFailuresReachDoError() throws Exception {
		int port = TestNet.freePort();
		Server server = new Server(port, false);
		// Hook off for the in-process run; the finally block stops the server itself.
		server.setShutdownHook(false);
		server.start();
		try (Socket socket = TestNet.connect(port)) {
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			// All 20 frames are written before any reply is read, so the loop below checks that
			// the replies keep send order: the fourth reply must carry "m3".
			for (int i = 0; i < 20; i++) {
				out.write(frame("actorEcho", utf8("m" + i)));
			}
			out.flush();
			String role = null;
			for (int i = 0; i < 20; i++) {
				// Each reply has the form role|TestActorActions|payload, so a split on the pipe
				// gives those three fields.
				String[] reply = readFrame(in).split("\\|");
				role = reply[0];
				assertEquals("TestActorActions", reply[1]);
				assertEquals("m" + i, reply[2]);
			}
			// The first field pairs the command with the role id, as in "actorEcho:role5".
			assertTrue(role.startsWith("actorEcho:role"), role);

			// Clearing first means the two polls below can see only the failures of these two
			// frames, and in send order.
			errors.clear();
			// actorFail throws IllegalStateException, and "nosuch" has no mapping, which comes
			// back as a JRuntimeException.
			out.write(frame("actorFail", new byte[0]));
			out.write(frame("nosuch", new byte[0]));
			out.flush();
			assertInstanceOf(IllegalStateException.class, errors.poll(10, TimeUnit.SECONDS));
			assertInstanceOf(JRuntimeException.class, errors.poll(10, TimeUnit.SECONDS));

			// the control socket serves beside the running server
			assertTrue(TestNet.control(port + 1, "b").matches("[1-9]\\d*;"));
		} finally {
			server.shutdown();
		}
	}

	/** Run as its own program by the shutdown tests: a server with the hook on, or off with "off". */
	public static void main(String[] args) {
		// Prints "canShutdown" to stdout so that a parent test reading the child's output can tell
		// the method was called.
		Server server = new Server(Integer.parseInt(args[0]), false) {
			@Override
			public boolean canShutdown() {
				System.out.println("canShutdown");
				return true;
			}
		};
		// The hook is on when only the port is given; any second argument, such as "off", turns it
		// off.
		server.setShutdownHook(args.length == 1);
		server.start();
	}

	@Test
	void theControlSocketStopsAServerWithoutTheHook() throws Exception {
		int port = TestNet.freePort();
		// Runs this class's main in a child JVM with the hook turned off.
		Process server = TestNet.java(ActorServerTest.class.getName(), String.valueOf(port), "off").start();
		try {
			// Connecting and closing once waits until the child accepts connections, so the
			// control command does not race its startup.
			TestNet.connect(port).close();
			// The "s" command gets an empty reply, and the child must then exit by itself with
			// code 0 within 30 seconds.
			assertEquals("", TestNet.control(port + 1, "s"));
			assertTrue(server.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, server.exitValue());
		} finally {
			// Kills the child if an assertion failed before it exited, so no process outlives the
			// test.
			server.destroyForcibly();
		}
	}

	@Test
	void jvmShutdownClosesSessionsAndAsksCanShutdown() throws Exception {
		int port = TestNet.freePort();
		File log = File.createTempFile("server", ".log");
		log.deleteOnExit();
		// The child's stdout goes to a temporary log that is later searched for the "canShutdown"
		// line.
		Process server = TestNet.java(ActorServerTest.class.getName(), String.valueOf(port)).redirectOutput(log).start();
		try (Socket socket = TestNet.connect(port)) {
			socket.getOutputStream().write(frame("actorEcho", utf8("up")));
			assertTrue(readFrame(socket.getInputStream()).endsWith("|up"));
			// destroy asks for normal termination, which runs shutdown hooks. read returning -1
			// then shows that the server closed the open session.
			server.destroy();
			assertEquals(-1, socket.getInputStream().read());
			assertTrue(server.waitFor(30, TimeUnit.SECONDS));
			assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("canShutdown"));
		} finally {
			server.destroyForcibly();
		}
	}

	@Test
	void jsaExecutorTakesActionsFromGuice() throws Exception {
		int port = TestNet.freePort();
		// jsa true routes actions through JsaExecutorFactory.
		Server server = new Server(port, true);
		server.start();
		try (Socket socket = TestNet.connect(port)) {
			socket.getOutputStream().write(frame("actorEcho", utf8("jsa")));
			// The suffix proves the Guice-supplied TestActorActions instance handled the frame.
			assertTrue(readFrame(socket.getInputStream()).endsWith("|TestActorActions|jsa"));
		} finally {
			server.shutdown();
		}
	}
}
