/*
 * A test on one argument that may throw any Exception; the forEach helpers call it only for its
 * effects.
 */
package com.fendevio.function;

public interface IPredicate<I> {

	public boolean apply(I arg) throws Exception;
}
