package com.fendevio.socket.session;

import org.apache.mina.core.session.IoSession;

public class YfsSessionTransformation {
    /**
     * Builds the wrapper once per IoSession, then reuses the one cached under "session_key".
     */
    public static YfsSession transformSession(IoSession ioSession){
	Object obj = ioSession.getAttribute("session_key");
	if(obj==null){
	    obj = Mina2Session.getSession(ioSession);
	    ioSession.setAttribute("session_key", obj);
	}
	return (YfsSession)obj;
    }
}
