/*
 * A test action bound to message type 7. Each call increments the injected counter and stores
 * "ping <count> <roleID>" under "answer"; the second call with role "r2" gives "ping 2 r2".
 */
package com.fendevio.socket.control.actions;

import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.annotation.ActionMapping;
import com.fendevio.socket.annotation.LoadService;
import com.fendevio.socket.control.IAction;
import com.fendevio.socket.control.services.CountingService;
import com.fendevio.socket.session.YfsSession;

public class PingAction implements IAction {

	@LoadService
	private CountingService service;

	@ActionMapping(mapping = 7)
	public void ping(YfsSession session, YfsMessage message) {
		session.setAttribute("answer", "ping " + service.calls.incrementAndGet() + " " + message.getRoleID());
	}
}
