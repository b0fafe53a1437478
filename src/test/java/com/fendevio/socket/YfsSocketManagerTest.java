/*
 * The YfsSocketManager servers and clients are tested over MINA 2 and Netty 4. The client type is
 * taken as the server type + 1 and the server type as the client type − 1, as the loops use them.
 * Recorder extends the handler adapter and records callbacks as text, answering "hi" with "ho".
 * The first test checks a full exchange, an idle, and reconnection after a client close. The
 * second checks that two clients giving up at once each wait their full time, and that Netty event
 * loop threads end. It also checks that a client keeps trying until a server started 1.5 s later
 * appears.
 */
package com.fendevio.socket;

import static com.fendevio.TestNet.utf8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.TestNet;
import com.fendevio.socket.session.YfsIdleStatus;
import com.fendevio.socket.session.YfsSession;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class YfsSocketManagerTest {

	/** Records the yfs callbacks; a server answers "hi" with "ho". */
	static class Recorder extends YfsSocketHandlerAdapter {
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		final BlockingQueue<YfsSession> opened = new LinkedBlockingQueue<YfsSession>();
		/**
		 * Server recorders pass 1 so an idle event arrives, and client recorders pass 0.
		 */
		final int readIdle;

		Recorder(int readIdle) {
			this.readIdle = readIdle;
		}

		public void initIdleStatus() {
			addIdleStatus(YfsIdleStatus.READ_IDLE, readIdle);
		}

		public void yfsSessionOpened(YfsSession session) {
			opened.add(session);
		}

		public void yfsSessionIdle(YfsSession session, YfsIdleStatus status) {
			events.add("idle");
		}

		public void yfsSessionClosed(YfsSession session) {
			events.add("closed");
		}

		public void yfsMessageSent(YfsSession session, YfsMessage message) {
			events.add("sent " + message.getCommand());
		}

		public void yfsMessageReceived(YfsSession session, YfsMessage message) {
			events.add("received " + message.getCommand() + " "
					+ new String((byte[]) message.getData(), StandardCharsets.UTF_8) + " " + message.getRoleID());
			if (message.getCommand().equals("hi")) {
				// The answer carries role "r2", so the client's event reads "received ho back r2".
				session.write((IYfsMessage) new YfsMessage("r2", "ho", utf8("back")));
			}
		}

		public void yfsExceptionCaught(YfsSession session, Throwable cause) {
			events.add("exception");
		}

		String next(String prefix) throws InterruptedException {
			return TestNet.next(events, prefix);
		}
	}

	@Test
	void minaAndNettyServersAndClientsFireTheYfsCallbacks() throws Exception {
		for (int serverType : new int[] { YfsSocketConstant.MINA2_SERVER_TYPE, YfsSocketConstant.NETTY4_SERVER_TYPE }) {
			int port = TestNet.freePort();
			Recorder server = new Recorder(1);
			// Netty starts through the short overload; MINA starts with an explicit type, and that
			// call is expected to return null.
			if (serverType == YfsSocketConstant.NETTY4_SERVER_TYPE) {
				YfsSocketManager.start(port, server);
			} else {
				assertNull(YfsSocketManager.start(port, serverType, server, 0));
			}
			Recorder client = new Recorder(0);
			YfsSession session = YfsSocketManager.start("127.0.0.1", TestNet.connectable(port), serverType + 1, 3000,
					client, 3);
			assertTrue(session.isConnected(), "type " + serverType);
			session.write((IYfsMessage) new YfsMessage("r1", "hi", utf8("there")));
			assertEquals("sent hi", client.next("sent"));
			assertEquals("received hi there r1", server.next("received"));
			assertEquals("sent ho", server.next("sent"));
			assertEquals("received ho back r2", client.next("received"));
			assertEquals("idle", server.next("idle"));

			// a closed client connects again
			assertNotNull(server.opened.poll(10, TimeUnit.SECONDS));
			client.opened.clear();
			session.close(true);
			assertEquals("closed", client.next("closed"));
			assertEquals("closed", server.next("closed"));
			YfsSession again = client.opened.poll(10, TimeUnit.SECONDS);
			assertNotNull(again, "type " + serverType);
			// This turns off the reconnect that followed the first close before the final close.
			client.setReconnectSocket(null);
			again.close(true);
		}
	}

	@Test
	void clientsWaitForALateServerOnThisMachineOrGiveUp() throws Exception {
		for (int clientType : new int[] { YfsSocketConstant.MINA2_CLIENT_TYPE, YfsSocketConstant.NETTY4_CLIENT_TYPE }) {
			// two clients giving up at the same time each make all their own attempts, and a Netty
			// client's event loop threads end with it
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			Callable<Long> giveUp = () -> {
				long start = System.currentTimeMillis();
				assertNull(YfsSocketManager.start("127.0.0.1", TestNet.freePort(), clientType, 1000, new Recorder(0), 1));
				return System.currentTimeMillis() - start;
			};
			FutureTask<Long> other = new FutureTask<Long>(giveUp);
			new Thread(other).start();
			// The shorter of the two concurrent waits must still be at least 2000 ms for MINA and
			// 1000 ms for Netty, so neither client cut the other's attempts short.
			long least = Math.min(giveUp.call(), other.get());
			assertTrue(least >= (clientType == YfsSocketConstant.MINA2_CLIENT_TYPE ? 2000 : 1000), "type " + clientType);
			// This waits up to 100 x 100 ms for the new Netty event loop threads to end.
			for (int tries = 0; tries < 100 && newEventLoops(before); tries++) {
				Thread.sleep(100);
			}
			assertFalse(newEventLoops(before), "type " + clientType);

			int port = TestNet.freePort();
			new Thread(() -> {
				try {
					Thread.sleep(1500);
					// The matching server type starts 1.5 s after the client begins trying on the
					// same port.
					YfsSocketManager.start(port, clientType - 1, new Recorder(0), 0);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}).start();
			Recorder client = new Recorder(0);
			YfsSession session = YfsSocketManager.start(port, clientType, client, 2);
			assertTrue(session.isConnected(), "type " + clientType);
			client.setReconnectSocket(null);
			session.close(true);
		}
	}

	/** Whether a Netty event loop thread that was not in before is still alive. */
	static boolean newEventLoops(Set<Thread> before) {
		// The check relies on Netty's default thread names for an NioEventLoopGroup, which start
		// with "nioEventLoopGroup".
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("nioEventLoopGroup")) {
				return true;
			}
		}
		return false;
	}
}
