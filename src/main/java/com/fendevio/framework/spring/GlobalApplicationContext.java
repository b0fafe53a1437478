package com.fendevio.framework.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Holds the application's Spring context for SpringAction. It is null until the application hands
 * one in, either by declaring this class as a bean (Spring then calls setApplicationContext) or by
 * calling setApplicationContext itself.
 */
public class GlobalApplicationContext implements ApplicationContextAware {

	private static ApplicationContext applicationContext = null;

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}
}
