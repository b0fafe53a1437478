/*
 * Serves a one-character control protocol on the server's port + 1, taking one connection at a
 * time. "b" replies with the managed session count followed by ";". "s" from a loopback peer or
 * from the socket's own local address calls shutdown() and ends the loop. After that the listening
 * socket is closed, connected sessions are closed, canShutdown() is polled every 10 seconds and
 * the JVM exits with status 0. Any exception is logged and ends the method without exiting.
 */
package com.fendevio.actor;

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
    private ActorServer main;
    public HookServer(ActorServer main){
        this.main=main;
    }
    public void start(){
        try {
            ss = new ServerSocket(main.getPort() + 1);
            boolean stop = false;
            while (!stop) {

                socket = ss.accept();

                socket.setReuseAddress(true);

                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                out = new PrintWriter(socket.getOutputStream(), true);

                // Only the first character is read; at end of stream read() returns -1, which
                // becomes a char matching neither command, so the connection is just closed.
                String line = (char) in.read() + "";
                
                if(line!= null &&line.equalsIgnoreCase("b")){
                    out.print(SessionManager.getManagedSessions().size() + ";");
                    out.flush();
                }else if(line!=null&& line.equalsIgnoreCase("s")){
                    // An "s" from any other address is ignored and the loop keeps accepting.
                    InetAddress address = socket.getInetAddress();
                    InetAddress localAddress = socket.getLocalAddress();
                    // 只允许本机发出的关闭指令
                    if(address != null && (address.isLoopbackAddress() || address.equals(localAddress))){

                        main.shutdown();
                        stop=true;
                    }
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
            while(!main.canShutdown()){
                Thread.sleep(10000);
            }
            System.exit(0);
        } catch (Exception e) {
            FendevioLog.error("HookServer.start:", e);
        }
    }
    public static void main(String[] args) {
    }
}
