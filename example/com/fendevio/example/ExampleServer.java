package com.fendevio.example;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.framework.worker.ConfigManager;
import com.fendevio.mina.AbsServer;
import com.fendevio.mina.GameContext;
import com.fendevio.mina.handler.AbstractHandlerHelper;
import com.fendevio.mina.handler.IActionHandlerHelperFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.protocol.ICodecFactory;
import com.fendevio.mina.protocol.protobuf.ProtoBufCodecFactory;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.ISessionFactory;
import com.fendevio.mina.session.protobuf.ProtoBufSessionFactory;

/**
 * Example game server: protobuf frames on server_port of server.properties, each command run by
 * the @ActionMapping method that maps it (see ExampleAction). The shutdown hook is off, so
 * StopServer stops it through the control port.
 */
public class ExampleServer extends AbsServer {

	public static void main(String[] args) {
		ExampleServer server = new ExampleServer();
		server.setShutdownHook(false);
		server.start();
	}

	/**
	 * Scans the classpath for @ActionMapping methods now rather than on the first message.
	 */
	@Override
	public void initialize() {
		ConfigManager.init();
	}

	@Override
	public ISessionFactory getSessionFactory() {
		return new ProtoBufSessionFactory();
	}

	@Override
	public IActionHandlerHelperFactory getActionHandlerHelperFactory() {
		return ExampleHelper::new;
	}

	@Override
	public ICodecFactory getCodecFactory() {
		return new ProtoBufCodecFactory();
	}

	@Override
	public int getPort() {
		return GameContext.getConfig().getServer_port();
	}

	@Override
	public boolean canShutdown() {
		return true;
	}

	/**
	 * Hands every message to the framework's executors; errors are logged.
	 */
	public static class ExampleHelper extends AbstractHandlerHelper {

		@Override
		public void messageReceived(ISession session, Object message) throws Exception {
			execute(session, (IMessage) message);
		}

		@Override
		public void doMessageReceived(ISession session, IMessage message, boolean wantReply) throws Exception {
			execute(session, message);
		}

		@Override
		protected String getExecutorName(ISession session, IMessage message) {
			return null;
		}

		@Override
		public void doError(ISession session, Object msg, Throwable errorMsg) {
			FendevioLog.error("example: " + msg, errorMsg);
		}

		@Override
		public void userEntered(ISession session) {
		}

		@Override
		public void exceptionCaught(ISession session, Throwable cause) {
		}

		@Override
		public void userExited(ISession session) {
		}

		@Override
		public void messageSent(ISession session, Object message) {
		}

		@Override
		public void userIdle(ISession session) {
		}

		@Override
		public void inputClosed(ISession session) {
		}
	}
}
