/*
 * Stand-in for juan.util.SimplePool from the juan library, which no registry serves: only the
 * members this project calls.
 */
package juan.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A thread-safe pool of up to max objects for reuse.
 */
public class SimplePool {

	private final int max;

	private final Deque<Object> objects = new ArrayDeque<Object>();

	public SimplePool(int max) {
		this.max = max;
	}

	/**
	 * Takes a pooled object, or null when the pool is empty.
	 */
	public synchronized Object get() {
		return objects.pollFirst();
	}

	/**
	 * Returns an object to the pool; it is dropped when the pool already holds max objects.
	 */
	public synchronized void put(Object o) {
		if (objects.size() < max) {
			objects.addFirst(o);
		}
	}
}
