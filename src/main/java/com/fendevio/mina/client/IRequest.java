/*
 * Generic contract for sending a request of type T and releasing resources.
 */
package com.fendevio.mina.client;

public interface IRequest<T> {
	public void sendRequest(T t);

	public void dispose();
}
