/*
 * Stand-in for juan.util.PropertyUtil from the juan library, which no registry serves: only the
 * members this project calls.
 */
package juan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file: a path on disk, or else a resource on the classpath.
 */
public class PropertyUtil {

	private final Properties properties = new Properties();

	public PropertyUtil(String file) {
		try {
			InputStream in;
			if (new File(file).isFile()) {
				in = new FileInputStream(file);
			} else {
				in = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream(file.startsWith("/") ? file.substring(1) : file);
				if (in == null) {
					throw new IllegalArgumentException("properties file not found: " + file);
				}
			}
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("properties file unreadable: " + file, e);
		}
	}

	/**
	 * The value of key, trimmed; null when the key is missing.
	 */
	public String getProperties(String key) {
		String value = properties.getProperty(key);
		return value == null ? null : value.trim();
	}

	/**
	 * The value of key as an int; a missing or malformed value throws NumberFormatException.
	 */
	public int getPropertieAsInt(String key) {
		return Integer.parseInt(getProperties(key));
	}
}
