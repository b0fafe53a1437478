/*
 * Stand-in for juan.util.RequestUtils from the juan library, which no registry serves: only the
 * members this project calls.
 */
package juan.util;

/**
 * Class loading helpers.
 */
public class RequestUtils {

	/**
	 * A new instance, built with its no-arg constructor, of the class named className, loaded
	 * through the thread's context class loader.
	 */
	public static Object applicationInstance(String className) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = RequestUtils.class.getClassLoader();
		}
		return Class.forName(className, true, loader).newInstance();
	}
}
