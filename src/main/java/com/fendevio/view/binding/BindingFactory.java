/*
 * Returns a new BindingContext as the IBinding on every call.
 */
package com.fendevio.view.binding;

public class BindingFactory {

	public static IBinding getBinding() {
		return new BindingContext();
	}
}
