/*
 * Hands out message contexts typed to message type T.
 */
package com.fendevio.actor.context;

public interface IMessageContextFactory<T> {
	
	public IMessageContext<T> getMessageContext();

}
