/*
 * Asks a running server to stop by connecting to localhost on the inner port plus one and sending
 * 's', which HookServer reads as its stop command. It only works when the server uses HookServer
 * rather than a JVM hook.
 */
package com.fendevio.mina;

import com.fendevio.actor.log.FendevioLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class StopServer {

	Socket socket;

	BufferedReader in;

	PrintWriter out;

	public void stop() {
		try {
			socket = new Socket("localhost", GameContext.getConfig()
					.getInner_port() + 1);
			out = new PrintWriter(socket.getOutputStream(), true);
			out.print("s");
			out.close();
			socket.close();
		} catch (IOException e) {
			FendevioLog.error("StopServer.stop", e);
		}
	}

	public static void main(String[] args) {
		new StopServer().stop();
	}
}
