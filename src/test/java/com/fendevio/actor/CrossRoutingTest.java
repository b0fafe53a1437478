/*
 * Two tests of cross-server state. The first stands up a SocketServer as the cross end and
 * connects a SocketClient whose session becomes the LocalCrossManager session. It then drives a
 * game ActorServer and checks which frames reach the cross end: protocol 2002 fails locally before
 * the role enters cross, both 2002 and 2001 are forwarded afterward with the role id attached, and
 * 2001 is silently dropped once the cross session is cleared. The second test uses proxy sessions
 * to check that CrossManager keeps extra sessions per group index as ordered backups, and that it
 * keeps role bookkeeping under concurrent adds. Both tests change static managers, so the finally
 * blocks and trailing removals undo them.
 */
package com.fendevio.actor;

import static com.fendevio.TestNet.frame;
import static com.fendevio.TestNet.readFrame;
import static com.fendevio.TestNet.utf8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.TestNet;
import com.fendevio.actor.handler.CrossProtocol;
import com.fendevio.actor.handler.CrossServerStatus;
import com.fendevio.cross.CrossManager;
import com.fendevio.cross.LocalCrossManager;
import com.fendevio.socket.SocketClient;
import com.fendevio.socket.SocketConfig;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.SocketServer;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.handler.SocketHandler;
import com.fendevio.socket.session.Session;
import com.fendevio.socket.session.YfsSession;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import juan.exception.JRuntimeException;

import org.junit.jupiter.api.Test;

class CrossRoutingTest {

	/** Records reads as "command:data" and writes as "roleID:command". */
	static class Recorder implements SocketHandler {
		/**
		 * reads fills on the cross server side, writes on the link client side, and created
		 * receives the session from each create callback.
		 */
		final BlockingQueue<String> reads = new LinkedBlockingQueue<String>();
		final BlockingQueue<String> writes = new LinkedBlockingQueue<String>();
		final BlockingQueue<Session> created = new LinkedBlockingQueue<Session>();

		public void read(Session session, YfsMessage message) {
			// The payload arrives as raw bytes and is decoded as UTF-8, so a frame "2002" with
			// "crossed" records as "2002:crossed".
			reads.add(message.getCommand() + ":" + new String((byte[]) message.getData(), StandardCharsets.UTF_8));
		}

		public void write(Session session, YfsMessage message) {
			writes.add(message.getRoleID() + ":" + message.getCommand());
		}

		public void create(Session session, String socketInfo) {
			created.add(session);
		}

		public void exception(Session session, Throwable throwable) {
		}

		public void close(Session session, String socketInfo) {
		}

		public void idle(Session session, SocketConstant.IdleStatus status) {
		}
	}

	/**
	 * Builds a MINA2 socket config for localhost with a 3000 ms connect timeout; the same handler
	 * and port serve both server and client.
	 */
	static SocketConfig config(Recorder handler, String id, int port) {
		SocketConfig config = new SocketConfig(handler);
		config.setSocketType(SocketConstant.SocketType.MINA2_TYPE);
		config.setId(id);
		config.setHost("127.0.0.1");
		config.setPort(port);
		config.setConnectTimeout(3000);
		return config;
	}

	@Test
	void crossCommandsGoToTheCrossSessionOnlyWhenTheyShould() throws Exception {
		// Registers the two protocol numbers before the game server handles any frame.
		CrossProtocol.addACrossProtocol(2001);
		CrossProtocol.addCrossProtocol(2002);
		int crossPort = TestNet.freePort();
		Recorder cross = new Recorder();
		SocketServer.start(config(cross, "cross", crossPort));
		// Connecting and closing once waits until the cross server listens, before the client link
		// connects.
		TestNet.connect(crossPort).close();
		Recorder link = new Recorder();
		SocketClient.connect(config(link, "crossLink", crossPort));
		// Waits up to 10 s for the client's create callback and installs that session as the local
		// cross session.
		LocalCrossManager.setSession(link.created.poll(10, TimeUnit.SECONDS));
		LocalCrossManager.serStatus(CrossServerStatus.Normal);

		int port = TestNet.freePort();
		ActorServerTest.Server game = new ActorServerTest.Server(port, false);
		game.start();
		try (Socket socket = TestNet.connect(port)) {
			OutputStream out = socket.getOutputStream();
			out.write(frame("actorEcho", utf8("who")));
			// Splitting on ':' or '|' picks the role out of the echo reply, so
			// "actorEcho:role5|TestActorActions|who" gives "role5".
			String role = readFrame(socket.getInputStream()).split("[:|]")[1];

			ActorServerTest.errors.clear();
			// Before enterCross, 2002 is handled locally, where it has no mapping, and ends as a
			// JRuntimeException.
			out.write(frame("2002", utf8("local")));
			assertInstanceOf(JRuntimeException.class, ActorServerTest.errors.poll(10, TimeUnit.SECONDS));

			// From here on, frames of this role take the cross path.
			LocalCrossManager.enterCross(role);
			out.write(frame("2002", utf8("crossed")));
			assertEquals("2002:crossed", cross.reads.poll(10, TimeUnit.SECONDS));
			out.write(frame("2001", utf8("always")));
			assertEquals("2001:always", cross.reads.poll(10, TimeUnit.SECONDS));
			// The link records each message it sends as roleID:command, showing that both
			// forwarded frames carried the sender's role.
			assertEquals(role + ":2002", link.writes.poll(10, TimeUnit.SECONDS));
			assertEquals(role + ":2001", link.writes.poll(10, TimeUnit.SECONDS));

			// With the session cleared, 2001 is dropped. The echo reply after it proves later
			// frames still run, and the empty queues prove nothing was forwarded or failed.
			LocalCrossManager.setSession(null);
			assertFalse(LocalCrossManager.isConnected());
			out.write(frame("2001", utf8("dropped")));
			out.write(frame("actorEcho", utf8("after")));
			assertTrue(readFrame(socket.getInputStream()).endsWith("|after"));
			assertNull(cross.reads.poll(500, TimeUnit.MILLISECONDS));
			assertNull(ActorServerTest.errors.poll());
		} finally {
			// Undoes the static cross state and closes every socket, so later tests start without
			// it.
			LocalCrossManager.exitAllCross();
			game.shutdown();
			SocketClient.closeAll();
			SocketServer.closeAll();
		}
	}

	/**
	 * A YfsSession proxy with identity equality; getSessionId returns its identity hash as a long,
	 * and every other method returns null.
	 */
	private static YfsSession session() {
		return (YfsSession) Proxy.newProxyInstance(CrossRoutingTest.class.getClassLoader(), new Class<?>[] { YfsSession.class },
				(proxy, method, args) -> method.getName().equals("getSessionId") ? (long) proxy.hashCode()
						: method.getName().equals("hashCode") ? System.identityHashCode(proxy)
								: method.getName().equals("equals") ? proxy == args[0] : null);
	}

	@Test
	void crossManagerPromotesBackupsInOrderAndKeepsRoles() throws Exception {
		YfsSession first = session(), second = session(), third = session();
		// Only the first session added for an index becomes the active one; later ones return
		// false and wait as backups.
		assertTrue(CrossManager.addSession(7, first));
		assertFalse(CrossManager.addSession(7, second));
		assertFalse(CrossManager.addSession(7, third));
		assertSame(first, CrossManager.getSession(7));

		// Removing a backup only drops it. Removing the active session promotes the oldest
		// remaining backup and returns it.
		CrossManager.removeSession(third);
		assertSame(second, CrossManager.removeSession(first));
		assertSame(second, CrossManager.getSession(7));
		// With no backup left, removal returns null and the index holds no session.
		assertNull(CrossManager.removeSession(second));
		assertNull(CrossManager.getSession(7));

		// A role tied to a session inherits that session's group index, here 8.
		CrossManager.addSession(8, first);
		CrossManager.addRole("r1", first);
		assertTrue(CrossManager.isOnline("r1"));
		assertEquals(Integer.valueOf(8), CrossManager.getIndexGroup("r1"));
		assertTrue(CrossManager.getRoleIDS(first.getSessionId()).contains("r1"));
		CrossManager.removeRole("r1");
		assertFalse(CrossManager.isOnline("r1"));
		assertTrue(CrossManager.getRoleIDS(first.getSessionId()).isEmpty());
		CrossManager.removeSession(first);

		// Session threads adding roles at the same time lose none of them.
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Four threads add 5000 distinct roles each, 20000 in all. Even numbers go to first,
			// so each session must end with exactly 10000.
			final int base = t * 5000;
			threads[t] = new Thread(() -> {
				for (int i = base; i < base + 5000; i++) {
					CrossManager.addRole("c" + i, i % 2 == 0 ? first : second);
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(10000, CrossManager.getRoleIDS(first.getSessionId()).size());
		assertEquals(10000, CrossManager.getRoleIDS(second.getSessionId()).size());
		for (int i = 0; i < 20000; i++) {
			assertTrue(CrossManager.isOnline("c" + i));
		}
	}
}
