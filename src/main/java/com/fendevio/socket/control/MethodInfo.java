/*
 * Pairs a reflected handler method with the action instance it belongs to, so execute can invoke
 * it with the session and message; exceptions thrown inside the handler surface wrapped in
 * InvocationTargetException.
 */
package com.fendevio.socket.control;

import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.session.YfsSession;

import java.lang.reflect.Method;

/**
 * 保存执行方法信息
 */
public class MethodInfo {
	private Method method;
	private Object object;

	public MethodInfo(Method method, Object object) {
		this.method = method;
		this.object = object;
	}

	public void execute(YfsSession session, YfsMessage message)
			throws Exception {
		method.invoke(object, session, message);
	}
}
