/*
 * Stop-control listener on the inner port plus one. It reads one command character per connection,
 * and only from the local machine. 'b' replies with the private key, "/1/", the managed-session
 * count and ';'. 's' stops the server container and ends the accept loop. After that it closes the
 * listening socket, closes each connected session, waits until canShutdown() is true (checking
 * every ten seconds), then exits the JVM.
 */
package com.fendevio.mina;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.SessionManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

public class HookServer {

	private ServerSocket ss;
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;
	private AbsServer main;
	public HookServer(AbsServer main){
		this.main = main;
	}
	public void start(){
		try {
			// StopServer connects to this same port, inner_port + 1.
			ss = new ServerSocket(GameContext.getConfig().getInner_port() + 1);
			boolean stop = false;
			while (!stop) {
				socket = ss.accept();
				socket.setReuseAddress(true);
				in = new BufferedReader(new InputStreamReader(socket
						.getInputStream()));
				out = new PrintWriter(socket.getOutputStream(), true);
				// Only the first character is read; at end of stream read() returns -1, which
				// casts to a character matching neither command.
				char c = (char) in.read();
				String line = String.valueOf(c);
				// 两个指令都只接受本机发出的连接
				InetAddress address = socket.getInetAddress();
				// Accepts a peer on a loopback address or on the socket's own local address; other
				// peers get no reply.
				boolean local = address.isLoopbackAddress()
						|| address.equals(socket.getLocalAddress());
				if (line != null && local && line.equalsIgnoreCase("b")) {
					out.print(GameContext.getConfig().getPrivate_key() + "/1/"
							+ SessionManager.getManagedSessions().size() + ";");
					out.flush();
				} else if (line != null && local && line.equalsIgnoreCase("s")) {
					main.shutdown();
					stop = true;
				}
				out.close();
				in.close();
				socket.close();
			}
			ss.close();

			Map<Object, ISession> servers = SessionManager
					.getManagedSessions();
			for (Object key : servers.keySet()) {
				ISession s = servers.get(key);
				if (s != null && s.isConnected()) {
					s.close(false);
				}
			}

			while (!main.canShutdown()) {
				Thread.sleep(10000);
			}
			// This path runs only when AbsServer did not register its shutdown hook, so exit does
			// not repeat the session closing.
			System.exit(0);
		} catch (Exception e) {
			FendevioLog.error("HookServer.start", e);
		}
	}

	public static void main(String[] args) {
	}

}
