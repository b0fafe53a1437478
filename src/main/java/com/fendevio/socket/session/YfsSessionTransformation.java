package com.fendevio.socket.session;

import com.fendevio.socket.YfsSocketConstant;

import org.apache.mina.core.session.IoSession;

public class YfsSessionTransformation {
    /**
     * Builds the wrapper once per IoSession, then reuses the one cached under SESSION_KEY.
     */
    public static YfsSession transformSession(IoSession ioSession){
	Object obj = ioSession.getAttribute(YfsSocketConstant.SESSION_KEY);
	if(obj==null){
	    obj = Mina2Session.getSession(ioSession);
	    ioSession.setAttribute(YfsSocketConstant.SESSION_KEY, obj);
	}
	return (YfsSession)obj;
    }
}
