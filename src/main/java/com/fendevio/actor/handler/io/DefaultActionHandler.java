/*
 * Per-session handler that relays each session event to a helper, with extra routing for received
 * messages. Based on the command's CrossProtocol sets, the cross server's connection and whether
 * the role is on the cross server, a message is either dropped, forwarded through
 * LocalCrossManager, or passed to the helper.
 */
package com.fendevio.actor.handler.io;

import com.fendevio.actor.handler.CrossProtocol;
import com.fendevio.actor.handler.IActionHandler;
import com.fendevio.actor.handler.IActionHandlerHelper;
import com.fendevio.cross.LocalCrossManager;
import com.fendevio.mina.session.ISession;
import com.fendevio.socket.YfsMessage;

public class DefaultActionHandler implements IActionHandler {

	private ISession session;

	private IActionHandlerHelper handlerHelper = null;

	public DefaultActionHandler(ISession session,
			IActionHandlerHelper handlerHelper) {
		if (null == session) {
			throw new NullPointerException("session can't be null.");
		}
		if (null == handlerHelper) {
			throw new NullPointerException("handlerHelper can't be null.");
		}
		this.session = session;
		this.handlerHelper = handlerHelper;
	}

	@Override
	public void exceptionCaught(Throwable cause) throws Exception {
		handlerHelper.exceptionCaught(session, cause);
	}

	@Override
	public void messageReceived(Object message) throws Exception {
		// The role id is read from the session attribute "RoleId", and the message must be a
		// YfsMessage or the cast throws.
		String roleID = (String) session.getAttribute("RoleId");
		YfsMessage yfsMsg = (YfsMessage) message;
		// cross-server protocols are dropped while the cross server is not connected
		if (CrossProtocol.isNeedCrossProtocol(yfsMsg.getCommand())
				|| CrossProtocol.isACrossProtocol(yfsMsg.getCommand())) {
			if (!LocalCrossManager.isConnected()) {
				return;
			}
		}
		// For example, an absolutely cross command goes to the cross server for any role, while a
		// plain cross command goes there only when LocalCrossManager marks the role as cross;
		// everything else is handled locally.
		if (CrossProtocol.isACrossProtocol(yfsMsg.getCommand())
				|| (LocalCrossManager.isCross(roleID) && CrossProtocol
						.isCrossProtocol(yfsMsg.getCommand()))) {
			LocalCrossManager.sendMessageToCross(roleID, yfsMsg);
		} else {
			handlerHelper.messageReceived(session, message);
		}

	}

	@Override
	public void sessionClosed() throws Exception {
		handlerHelper.userExited(session);
	}

	@Override
	public void sessionCreated() throws Exception {
		handlerHelper.userEntered(session);
	}

	@Override
	public void messageSent(Object message) throws Exception {
		handlerHelper.messageSent(session, message);
	}

	@Override
	public void sessionIdle() throws Exception {
		handlerHelper.userIdle(session);
	}

}
