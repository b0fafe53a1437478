/*
 * Folds an element into a running value; "Number" here is a type parameter name, not
 * java.lang.Number.
 */
package com.fendevio.function;

public interface IMath<I,Number> {
	public Number apply(I arg,Number n);
}
