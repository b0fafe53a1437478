/*
 * Factory interface that produces message contexts for messages of type T.
 */
package com.fendevio.mina.context;

/**
 * 消息上下文的工厂,所有消息上下文的生产入口都必须是IMessageContextFactory的实现。
 *
 */
public interface IMessageContextFactory<T> {

	IMessageContext<T>  getMessageContext();
}
