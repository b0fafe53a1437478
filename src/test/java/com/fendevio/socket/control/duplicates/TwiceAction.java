/*
 * Declares two methods with the same mapping, 1, so loading this package must throw. Neither empty
 * body is ever meant to run.
 */
package com.fendevio.socket.control.duplicates;

import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.annotation.ActionMapping;
import com.fendevio.socket.control.IAction;
import com.fendevio.socket.session.YfsSession;

public class TwiceAction implements IAction {

	@ActionMapping(mapping = 1)
	public void first(YfsSession session, YfsMessage message) {
	}

	@ActionMapping(mapping = 1)
	public void second(YfsSession session, YfsMessage message) {
	}
}
