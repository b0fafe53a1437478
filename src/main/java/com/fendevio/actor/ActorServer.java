/*
 * Builds and runs a socket server whose parts come from a subclass. start() creates a server
 * container and a MINA transport, wires in the subclass's session, action-handler and codec
 * factories plus its port and IO thread count, then installs a shutdown path, calls initialize()
 * and starts the container. Shutdown goes either through a JVM shutdown hook or through a
 * HookServer control socket, chosen by the shutdown-hook flag. Both paths stop the container,
 * close connected sessions and wait until canShutdown() returns true. Start-up failures are
 * logged, not rethrown.
 */
package com.fendevio.actor;

import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.actor.handler.io.DefaultIoHandlerFactory;
import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.container.BaseServerContainer;
import com.fendevio.mina.container.IServerContainer;
import com.fendevio.mina.handler.IIoHandlerFactory;
import com.fendevio.mina.protocol.ICodecFactory;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.mina.session.SessionManager;
import com.fendevio.mina.transport.AbsMinaTransport;
import com.fendevio.mina.transport.MinaTransport;

import java.util.Map;

public abstract class ActorServer {
    private IServerContainer          container          = null;
    private AbsMinaTransport minaTransport = null;
    /**
     * True by default, so a JVM shutdown hook is used unless setShutdownHook(false) is called
     * before start().
     */
    private boolean isHook=true;

    /**
     * Calls the abstract factory, port and thread getters, so the subclass must be ready to answer
     * them when start() runs.
     */
    private void init() {
        container = new BaseServerContainer();
        minaTransport = new MinaTransport("jsa server");
        IIoHandlerFactory ioHandlerFactory = new DefaultIoHandlerFactory(
                getSessionFactory(), getActionHandlerHelperFactory());
        minaTransport.setIoHandlerFactory(ioHandlerFactory);
        minaTransport.addProtocolCodecFactory("codec protocol", getCodecFactory());
        minaTransport.setPort(this.getPort());
        minaTransport.setIoThreads(getIoThreads());

        container.addTransport(minaTransport);
    }
    
    public boolean isShutdownHook() {
        return isHook;
    }

    public void setShutdownHook(boolean isHook) {
        this.isHook = isHook;
    }

    public abstract void initConfig() throws Exception;

    /**
     * Order matters: init() must create container and transport before the hook or initialize()
     * can use them, and container.start() comes last, after the subclass's initialize().
     */
    public void start() {
        
        try {
            init();

            initShutdownHook();

            initialize();
            container.start();

            FendevioLog.info("====================================================");
            FendevioLog.info("=  " + minaTransport.getTransportName()
                    + " started successfully,host:" + minaTransport.getHost()
                    + ",port:" + minaTransport.getPort());
            FendevioLog.info("====================================================");
        } catch (Exception e) {
            FendevioLog.info("====================================================");
            FendevioLog.info("=  " + minaTransport.getTransportName()
                    + " started failed,host:" + minaTransport.getHost()
                    + ",port:" + minaTransport.getPort());
            FendevioLog.info("====================================================");
            FendevioLog.error("ActorServer.start:", e);
        }
    }
    /**
     * Kept so removeShutdownHook can unregister the same thread; stays null when the hook is off.
     */
    private Thread hook = null;
    /**
     * With the hook on, JVM shutdown calls shutdown(), closes connected sessions, then polls
     * canShutdown() every 2 seconds. The hook does not finish until that returns true. With the
     * hook off, HookServer serves a control socket on port + 1 on a thread of its own, beside the
     * running server.
     */
    protected void initShutdownHook() {
        if(isShutdownHook()){
            // 为JVM添加一个关闭时的线程，主要实现关闭服务的主动通知动作，这里充许由用户在子类中自行注入实现。
             hook= new Thread() {
    
                public void run() {
                    try {
                        // 子类中具体实现各服务的主动关闭动作
                        shutdown();
                        // 通知用户断开链接
                        Map<Object, ISession> servers = SessionManager
                                .getManagedSessions();
                        for (Object key : servers.keySet()) {
                            ISession s = servers.get(key);
                            if (s != null && s.isConnected()) {
                                s.close(false);
                            }
                        }
                        // Polls every 2 seconds; if canShutdown() never returns true, the hook
                        // never finishes.
                        while(!canShutdown()){
                            Thread.sleep(2000);
                        }
                        removeShutdownHook();
                    } catch (InterruptedException e) {
                        FendevioLog.error("ActorServer.initShutdownHook:", e);
                    }
                }
            };
    
            Runtime.getRuntime().addShutdownHook(hook);
        }else{
            new Thread(new HookServer(this)::start, "hook server").start();
        }
    }

    /**
     * Unregisters the hook from a new thread after a 500 ms pause, so the hook thread itself
     * returns without waiting on this call.
     */
    private void removeShutdownHook(){
        new Thread(){
            public void run(){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    FendevioLog.error("ActorServer.removeShutdownHook:", e);
                }
                Runtime.getRuntime().removeShutdownHook(hook);
            }
        }.start();
    }
    
    /**
     * Called first by the JVM hook and by HookServer on an "s" command; subclasses may override to
     * add their own stop steps.
     */
    public void shutdown(){
        container.stop();
    }
    
    /**
     * Runs after the shutdown path is installed and before the container starts.
     */
    public abstract void initialize() throws Exception;

    public abstract ISessionFactory getSessionFactory();

    public abstract IActionHandlerHelperFactory getActionHandlerHelperFactory();

    public abstract ICodecFactory getCodecFactory();

    public abstract int getPort();

    public abstract int getIoThreads();
    
    /**
     * Polled during shutdown, every 2 seconds by the hook and every 10 seconds by HookServer;
     * returning true lets shutdown finish.
     */
    public abstract boolean canShutdown();
}
