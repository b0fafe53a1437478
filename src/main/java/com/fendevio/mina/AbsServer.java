/*
 * Builds and runs a server. start() creates a container and a transport, wires in the subclass's
 * session factory, action-handler helper factory, codec factory and port, and registers a stop
 * path. It then calls the subclass's initialize() and starts the container. The stop path is
 * either a JVM shutdown hook or a HookServer listening on its own thread. Both paths stop the
 * container, close connected sessions and wait until canShutdown() returns true.
 */
package com.fendevio.mina;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.container.BaseServerContainer;
import com.fendevio.mina.container.IServerContainer;
import com.fendevio.mina.exception.ContainerLifecycleException;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.handler.IIoHandlerFactory;
import com.fendevio.mina.handler.io.DefaultIoHandlerFactory;
import com.fendevio.mina.protocol.ICodecFactory;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.mina.session.SessionManager;
import com.fendevio.mina.transport.AbsMinaTransport;
import com.fendevio.mina.transport.MinaTransport;

import java.util.Map;

public abstract class AbsServer {
	private IServerContainer container = null;
	private AbsMinaTransport minaTransport = null;
	/**
	 * Defaults to true and is read once in initShutdownHook(), so setShutdownHook must be called
	 * before start() to have any effect.
	 */
	private boolean isHook = true;

	/**
	 * Calls the subclass getters before initialize() runs, so the factories and port must be
	 * usable without initialize().
	 */
	private void init() {
		// 创建服务容器
		container = new BaseServerContainer();
		// 创建传输层
		minaTransport = new MinaTransport("jsa server");
		// 设置handler
		IIoHandlerFactory ioHandlerFactory = new DefaultIoHandlerFactory(this
				.getSessionFactory(), this.getActionHandlerHelperFactory());
		minaTransport.setIoHandlerFactory(ioHandlerFactory);
		// 设置编码解码集
		minaTransport.addProtocolCodecFactory("codec protocol",
				this.getCodecFactory());
		// 设置端口
		minaTransport.setPort(this.getPort());

		// The transport is only registered here and opens its port when container.start() runs.
		container.addTransport(minaTransport);

	}

	public boolean isShutdownHook() {
		return isHook;
	}

	public void setShutdownHook(boolean isHook) {
		this.isHook = isHook;
	}

	/**
	 * 启动服务
	 */
	public void start() {
		// Only ContainerLifecycleException is caught and logged; any other exception from init,
		// initialize or start reaches the caller.
		try {
			// 初始化服务容器
			init();
			initShutdownHook();
			// The stop path is registered before initialize() and the container start, so a stop
			// request can arrive while these are still running.
			initialize();
			container.start();
			FendevioLog
					.info("====================================================");
			FendevioLog.info("=  " + minaTransport.getTransportName()
					+ " started successfully,host:"
					+ minaTransport.getHost() + ",port:"
					+ minaTransport.getPort());
			FendevioLog
					.info("====================================================");
		} catch (ContainerLifecycleException e) {
			FendevioLog
					.info("====================================================");
			FendevioLog.info("=  " + minaTransport.getTransportName()
					+ " started failed,host:" + minaTransport.getHost()
					+ ",port:" + minaTransport.getPort());
			FendevioLog
					.info("====================================================");
			FendevioLog.error("AbsServer.start", e);
		}
	}

	/**
	 * Kept so that removeShutdownHook() can unregister the same Thread object that was added.
	 */
	private Thread hook = null;

	private void initShutdownHook() {
		if (isShutdownHook()) {
			hook = new Thread() {
				@Override
				public void run() {
					try {
						AbsServer.this.shutdown();
						Map<Object, ISession> servers = SessionManager
								.getManagedSessions();
						for (Object key : servers.keySet()) {
							ISession s = servers.get(key);
							if (s != null && s.isConnected()) {
								s.close(false);
							}
						}

						// Polled every ten seconds, so the hook can finish up to ten seconds after
						// canShutdown() turns true, and never finishes if it stays false.
						while (!AbsServer.this.canShutdown()) {
							Thread.sleep(10000);
						}

						FendevioLog
								.info("====================================================");
						FendevioLog
								.info("========== stop successfully =======================");
						FendevioLog
								.info("====================================================");
						AbsServer.this.removeShutdownHook();
					} catch (InterruptedException e) {
						FendevioLog.error("AbsServer.initShutdownHook", e);
					}
				}
			};
			Runtime.getRuntime().addShutdownHook(hook);
		} else {
			// When shutdown hooks are turned off, HookServer's blocking accept loop runs on a
			// separate thread named "hook server", so start() can return.
			new Thread(new HookServer(this)::start, "hook server").start();
		}
	}

	private void removeShutdownHook() {
		// Logs, waits three seconds and then unregisters the hook, all on a new thread, so the
		// calling hook thread does not wait for it.
		new Thread() {
			public void run() {
				FendevioLog
						.info("========== stop Hook pls wait =======================");
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					FendevioLog.error("AbsServer.removeShutdownHook", e);
				}
				FendevioLog
						.info("====================================================");
				FendevioLog
						.info("====================================================");
				FendevioLog
						.info("====================================================");
				FendevioLog
						.info("========== stop successfully =======================");
				FendevioLog
						.info("====================================================");
				Runtime.getRuntime().removeShutdownHook(hook);
			}
		}.start();
	}

	/**
	 * container is set only in init(), so this needs start() to have run first.
	 */
	public void shutdown() {
		container.stop();
	}

	public abstract void initialize();

	public abstract ISessionFactory getSessionFactory();

	public abstract IActionHandlerHelperFactory getActionHandlerHelperFactory();

	public abstract ICodecFactory getCodecFactory();

	public abstract int getPort();

	/**
	 * Both stop paths poll this every ten seconds after closing sessions, and wait until it
	 * returns true.
	 */
	public abstract boolean canShutdown();

}
