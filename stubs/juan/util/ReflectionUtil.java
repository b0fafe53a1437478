/*
 * Stand-in for juan.util.ReflectionUtil from the juan library, which no registry serves: only the
 * members this project calls.
 */
package juan.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reflective method calls. An exception thrown by the called method is rethrown as it is.
 */
public class ReflectionUtil {

	public static Object invokeMethod(Object target, Method method, Object[] args) throws Exception {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	/**
	 * Calls the public method of target named name whose parameters accept args: a null argument
	 * fits any non-primitive parameter, and a boxed one its primitive.
	 */
	public static Object invokeMethod(Object target, String name, Object[] args) throws Exception {
		for (Class<?> type : publicTypes(target.getClass(), new LinkedHashSet<Class<?>>())) {
			for (Method method : type.getMethods()) {
				if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
					return invokeMethod(target, method, args);
				}
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name);
	}

	/**
	 * The public types of a class: the class itself if public, its public superclasses and
	 * interfaces, so a method of a hidden class (such as a JDK list) is called through one of them.
	 */
	private static Set<Class<?>> publicTypes(Class<?> type, Set<Class<?>> found) {
		if (type == null) {
			return found;
		}
		if (Modifier.isPublic(type.getModifiers())) {
			found.add(type);
		}
		publicTypes(type.getSuperclass(), found);
		for (Class<?> face : type.getInterfaces()) {
			publicTypes(face, found);
		}
		return found;
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) {
			return Integer.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == boolean.class) {
			return Boolean.class;
		}
		if (type == double.class) {
			return Double.class;
		}
		if (type == float.class) {
			return Float.class;
		}
		if (type == short.class) {
			return Short.class;
		}
		if (type == byte.class) {
			return Byte.class;
		}
		return Character.class;
	}

	private static Exception unwrap(InvocationTargetException e) {
		Throwable cause = e.getCause();
		if (cause instanceof Exception) {
			return (Exception) cause;
		}
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		return e;
	}
}
