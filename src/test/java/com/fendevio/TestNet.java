package com.fendevio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Loopback helpers for the tests: free ports, protobuf frames over a plain socket.
 */
public final class TestNet {

	private TestNet() {
	}

	/** A free port whose next port is free too (servers put their control socket there). */
	public static int freePort() throws IOException {
		while (true) {
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			try (ServerSocket next = new ServerSocket(port + 1)) {
				return port;
			} catch (IOException busy) {
				// try another
			}
		}
	}

	/** A protobuf frame: int length, short command length, command, data. */
	public static byte[] frame(String cmd, byte[] data) throws IOException {
		byte[] c = cmd.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(2 + c.length + data.length);
		out.writeShort(c.length);
		out.write(c);
		out.write(data);
		return bytes.toByteArray();
	}

	/** Reads one protobuf frame and returns "command:data". */
	public static String readFrame(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		int length = data.readInt();
		byte[] cmd = new byte[data.readShort()];
		data.readFully(cmd);
		byte[] body = new byte[length - 2 - cmd.length];
		data.readFully(body);
		return new String(cmd, StandardCharsets.UTF_8) + ":" + new String(body, StandardCharsets.UTF_8);
	}

	/** Sends one character to a control socket and returns all it answers. */
	public static String control(int port, String command) throws IOException {
		try (Socket s = connect(port)) {
			s.getOutputStream().write(command.getBytes(StandardCharsets.US_ASCII));
			s.getOutputStream().flush();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[256];
			for (int n; (n = s.getInputStream().read(buf)) != -1;) {
				answer.write(buf, 0, n);
			}
			return answer.toString("US-ASCII");
		}
	}

	/** Connects to a server on this machine, waiting up to 10 s for it to listen. */
	public static Socket connect(int port) throws IOException {
		for (int tries = 0;; tries++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (IOException e) {
				if (tries == 100) {
					throw e;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
	}

	/** A java command for a main class of this build, with extra classpath entries first. */
	public static ProcessBuilder java(Object... firstEntriesMainAndArgs) {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp", System.getProperty("java.class.path")));
		for (Object arg : firstEntriesMainAndArgs) {
			if (arg instanceof Path) {
				command.set(4, arg + File.pathSeparator + command.get(4));
			} else {
				command.add(arg.toString());
			}
		}
		return new ProcessBuilder(command).redirectErrorStream(true);
	}

	public static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Waits until a server listens on port, and returns the port. */
	public static int connectable(int port) throws IOException {
		connect(port).close();
		return port;
	}

	/** The next event that starts with prefix, skipping others, waiting up to 10 s in all. */
	public static String next(BlockingQueue<String> events, String prefix) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		for (String event; (event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (event.startsWith(prefix)) {
				return event;
			}
		}
		return null;
	}

	public static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
