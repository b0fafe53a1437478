/*
 * Stand-in for juan.id.IDFactory from the juan library, which no registry serves: only the members
 * this project calls.
 */
package juan.id;

import java.util.UUID;

/**
 * Unique ids.
 */
public class IDFactory {

	/**
	 * A new random UUID as 32 hex digits.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
