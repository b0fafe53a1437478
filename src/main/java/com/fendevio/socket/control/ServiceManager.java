/*
 * Instantiates each IService class that ObjectUtil reports for a package, once, and keeps them in
 * a map keyed by fully qualified class name; getService returns the instance for that name, or
 * null if none was loaded.
 */
package com.fendevio.socket.control;

import com.fendevio.util.tool.ObjectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类是用来自动初始化的,
 *
 */
public class ServiceManager {
	private Map<String, IService> services = new HashMap<String, IService>();

	public ServiceManager(String packageName) throws Exception {
		init(packageName);
	}

	private void init(String packageName) throws Exception {

		List<Class> classes = ObjectUtil.getAllClassByPackageName(packageName,
				IService.class);
		for (Class cls : classes) {
			Object object = cls.newInstance();
			// Needs a public no-argument constructor; the key is the implementation class name,
			// not an interface name.
			services.put(cls.getName(), (IService) object);
		}
	}

	public IService getService(String name) {
		return services.get(name);
	}
}
