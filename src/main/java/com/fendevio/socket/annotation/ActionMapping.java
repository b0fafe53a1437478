package com.fendevio.socket.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法注解,此方法用于响应匹配到符合mapping的套接口消息
 */
@Target(value= ElementType.METHOD)
@Retention(value= RetentionPolicy.RUNTIME)
public @interface ActionMapping {

	/**
	 * 套接口消息类型
	 */
	public int mapping();
	
}
