/*
 * Each codec's frame layout is checked from a plain socket. numbered and named build frames by
 * hand, and check sends three frames: two in one write, then one split after byte 5 with a pause.
 * The server's handler must decode exactly those three messages. check then sends a policy-file
 * request, which must get a policy answer ending in a zero byte. Finally it sends a frame with a
 * bad head, which the server must answer by closing the connection. Reads adapts the two Recorder
 * kinds to one call.
 */
package com.fendevio.socket;

import static com.fendevio.TestNet.utf8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.TestNet;
import com.fendevio.socket.SocketConstant.SocketType;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The frame rules of the three server codecs, seen from a plain socket. */
class SocketCodecTest {

	/** DefaultMina2Decoder: int length (4 + data), int command, data. */
	static byte[] numbered(int length, int command, String data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The length counts the 4 command bytes plus the data, e.g. numbered(5, 11, "a").
		out.writeInt(length);
		out.writeInt(command);
		out.write(utf8(data));
		return bytes.toByteArray();
	}

	/** Mina2Decoder and DefaultNetty4Decoder: int length, short+command, short+roleID, data. */
	static byte[] named(int length, String command, String roleID, String data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(length);
		// The short prefixes carry the String length, which equals the UTF-8 byte count only for
		// ASCII text such as these tests use.
		out.writeShort(command.length());
		out.write(utf8(command));
		out.writeShort(roleID.length());
		out.write(utf8(roleID));
		out.write(utf8(data));
		return bytes.toByteArray();
	}

	static byte[] named(String command, String data) throws IOException {
		// For named("11", "a") the length is 4 + 2 + 1 + 1 = 8, which matches the 8 bytes that
		// follow. The 4 covers both short prefixes and the 1 covers roleID "r".
		return named(4 + command.length() + 1 + data.length(), command, "r", data);
	}

	/** Two frames in one write, then one split across two writes; then the policy and a bad head. */
	static void check(int port, byte[][] frames, byte[] badHead, Reads reads, String... expected)
			throws Exception {
		try (Socket socket = TestNet.connect(port)) {
			OutputStream out = socket.getOutputStream();
			out.write(concat(frames[0], frames[1]));
			// Only the length int and one more byte arrive first, so the decoder must wait for the
			// rest of the frame.
			out.write(frames[2], 0, 5);
			out.flush();
			// The pause gives the partial bytes time to reach the server on their own.
			Thread.sleep(200);
			out.write(frames[2], 5, frames[2].length - 5);
			out.flush();
			List<String> got = new ArrayList<String>();
			for (int i = 0; i < 3; i++) {
				got.add(reads.next());
			}
			assertEquals(Arrays.asList(expected), got);
		}
		try (Socket socket = TestNet.connect(port)) {
			socket.setSoTimeout(10000);
			socket.getOutputStream().write(utf8("<policy-file-request/>\0"));
			String policy = new String(readUntilZero(socket.getInputStream()), StandardCharsets.UTF_8);
			assertTrue(policy.startsWith("<cross-domain-policy>"), policy);
		}
		try (Socket socket = TestNet.connect(port)) {
			socket.setSoTimeout(10000);
			socket.getOutputStream().write(badHead);
			// -1 means the server closed the connection without sending anything.
			assertEquals(-1, socket.getInputStream().read());
		}
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] both = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, both, a.length, b.length);
		return both;
	}

	static byte[] readUntilZero(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The loop stops at the first zero byte or at end of stream (-1), and the zero itself is
		// not kept.
		for (int b; (b = in.read()) > 0;) {
			bytes.write(b);
		}
		return bytes.toByteArray();
	}

	/** The next decoded frame as the server's handler saw it. */
	interface Reads {
		String next() throws InterruptedException;
	}

	@Test
	void defaultMina2Codec() throws Exception {
		int port = TestNet.freePort();
		SocketTransportTest.Recorder server = new SocketTransportTest.Recorder();
		SocketServer.start(SocketTransportTest.config(SocketType.MINA2_TYPE, server, "codecMina", port));
		// numbered(70000, 1, "x") claims a length far beyond the single data byte sent and serves
		// as the bad head.
		check(port, new byte[][] { numbered(5, 11, "a"), numbered(6, 12, "bc"), numbered(7, 13, "def") },
				numbered(70000, 1, "x"), () -> server.next("read"), "read 11 a", "read 12 bc", "read 13 def");
		SocketServer.close("codecMina");
	}

	@Test
	void defaultNetty4Codec() throws Exception {
		int port = TestNet.freePort();
		SocketTransportTest.Recorder server = new SocketTransportTest.Recorder();
		SocketServer.start(SocketTransportTest.config(SocketType.NETTY4_TYPE, server, "codecNetty", port));
		// named(2, "1", "", "") claims 2 bytes, fewer than the 4 its two short prefixes alone
		// take.
		check(port, new byte[][] { named("11", "a"), named("12", "bc"), named("13", "def") }, named(2, "1", "", ""),
				() -> server.next("read"), "read 11 a", "read 12 bc", "read 13 def");
		SocketServer.close("codecNetty");
	}

	@Test
	void yfsMina2Codec() throws Exception {
		int port = TestNet.freePort();
		// A read idle of 0 is passed to addIdleStatus; each event is written as "received
		// <command> <data> <roleID>", and the roleID is "r" from named.
		YfsSocketManagerTest.Recorder server = new YfsSocketManagerTest.Recorder(0);
		YfsSocketManager.start(port, YfsSocketConstant.MINA2_SERVER_TYPE, server, 0);
		check(port, new byte[][] { named("a1", "a"), named("b1", "bc"), named("c1", "def") }, named(2, "1", "", ""),
				() -> server.next("received"), "received a1 a r", "received b1 bc r", "received c1 def r");
	}
}
