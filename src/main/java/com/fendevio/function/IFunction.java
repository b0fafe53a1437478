package com.fendevio.function;

/**
 * Maps one element to a value; Lists.sum, min and max read its Number results.
 */
public interface IFunction<I,O> {

	public O apply(I arg);
}
