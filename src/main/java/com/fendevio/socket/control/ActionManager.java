/*
 * Builds a dispatch table from message type to handler method when constructed, and routes each
 * incoming message through it. Construction can first build a ServiceManager. It then instantiates
 * each IAction class found in the action package, fills its @LoadService fields from that manager,
 * and registers its @ActionMapping methods as MethodInfo entries keyed by the mapping string.
 * execute later looks up the entry by the message type and invokes it with the session and
 * message.
 */
package com.fendevio.socket.control;

import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.annotation.ActionMapping;
import com.fendevio.socket.annotation.LoadService;
import com.fendevio.socket.session.YfsSession;
import com.fendevio.util.tool.ObjectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有action包名和service包名初始化,自动获得相应的实例
 * 
 *  new ActionManager(actionpackage,servicepackge);
 */
public class ActionManager {
	private Map<String, MethodInfo> methods = new HashMap<String, MethodInfo>();
	private ServiceManager serviceManager;

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	/**
	 * 执行是根据message type分发
	 */
	public void execute(YfsSession session, YfsMessage message)
			throws Exception {
		MethodInfo info = methods.get(message.getType());
		// 如果找不到是否要有响应,错误处理
		info.execute(session, message);
	}

	public ActionManager(String actionPackageName) throws Exception {
		init(actionPackageName, null);
	}

	public ActionManager(String actionPackageName, String servicePackageName)
			throws Exception {
		init(actionPackageName, servicePackageName);
	}

	private void init(String actionPackageName, String servicePackageName)
			throws Exception {
		// Services are created before any action, so the injection below can find them; with a
		// null service package no fields are injected at all.
		if (servicePackageName != null) {
			serviceManager = new ServiceManager(servicePackageName);
		}
		// 加载所有action
		List<Class> classes = ObjectUtil.getAllClassByPackageName(
				actionPackageName, IAction.class);
		for (Class cls : classes) {
			// This local array shadows the map field, which is why the map is reached as
			// this.methods below.
			Method[] methods = cls.getDeclaredMethods();
			// One instance per action class is shared by all its mapped methods, so the class
			// needs a public no-argument constructor.
			Object object = cls.newInstance();
			// 加载service
			if (serviceManager != null) {
				Field[] fields = cls.getDeclaredFields();
				for (Field field : fields) {
					LoadService ls = field.getAnnotation(LoadService.class);
					if (ls != null) {
						field.setAccessible(true);
						// The lookup key is the field's declared type name, and ServiceManager
						// keys by concrete class name, so the field must be declared with the
						// service class itself; an unmatched name sets the field to null.
						field.set(object,
								serviceManager.getService(field.getType()
										.getName()));
						field.setAccessible(false);
					}
				}
			}

			for (Method method : methods) {
				// Every declared method is wrapped, but only annotated ones are stored; they are
				// invoked with (session, message), so their parameters must match that.
				MethodInfo minfo = new MethodInfo(method, object);
				ActionMapping am = method.getAnnotation(ActionMapping.class);
				if (am != null) {
					// A mapping repeated across any of the loaded classes throws and aborts
					// construction.
					if (this.methods.containsKey(String.valueOf(am.mapping()))) {
						throw new Exception("重复action mapping："
								+ am.mapping());
					}
					this.methods.put(String.valueOf(am.mapping()), minfo);
				}
			}

		}
	}

}
