package com.fendevio.util.tool;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

/**
 * 类扫描工具
 */
public class ObjectUtil {

	/**
	 * The concrete classes under packageName (sub-packages included) that implement or extend
	 * type, found by scanning the classpath.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<Class> getAllClassByPackageName(String packageName, Class type) {
		Reflections reflections = new Reflections(packageName, new SubTypesScanner());
		List<Class> classes = new ArrayList<Class>();
		for (Object cls : reflections.getSubTypesOf(type)) {
			Class clz = (Class) cls;
			if (!clz.isInterface() && !Modifier.isAbstract(clz.getModifiers())
					&& clz.getName().startsWith(packageName + ".")) {
				classes.add(clz);
			}
		}
		return classes;
	}
}
