/*
 * Dispatches the path "record" through SpringAction and JsaAction and compares the instances the
 * action stores in the context. Without an application context, SpringAction gives a new instance
 * per call. With one set in GlobalApplicationContext, it returns the registered bean every time.
 * JsaAction gets its action from Guice.
 */
package com.fendevio.framework.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fendevio.framework.spring.GlobalApplicationContext;
import com.fendevio.view.context.IContext;
import com.fendevio.view.context.impl.InnerContextImpl;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

class ActionDispatchTest {

	/**
	 * Runs the path on a fresh InnerContextImpl and returns whatever the action stored there under
	 * "instance".
	 */
	private static Object run(Object dispatcher, String path) throws Exception {
		IContext context = new InnerContextImpl();
		if (dispatcher instanceof SpringAction) {
			((SpringAction) dispatcher).execute(path, context);
		} else {
			((JsaAction) dispatcher).execute(path, context);
		}
		return context.get("instance");
	}

	@Test
	void springActionUsesTheApplicationContextWhenGivenOne() throws Exception {
		SpringAction spring = new SpringAction();
		// With no application context, each call makes its own instance, and "record.do" resolves
		// as "record" does.
		assertNotSame(run(spring, "record"), run(spring, "record.do"));

		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean(RecordingAction.class);
		context.refresh();
		// Installs the Spring context globally; the finally block resets it to null so other tests
		// start without it.
		new GlobalApplicationContext().setApplicationContext(context);
		try {
			Object first = run(spring, "record");
			assertSame(context.getBean(RecordingAction.class), first);
			// Repeated calls return the one registered bean.
			assertSame(first, run(spring, "record"));
		} finally {
			new GlobalApplicationContext().setApplicationContext(null);
			context.close();
		}
	}

	@Test
	void jsaActionTakesActionsFromGuice() throws Exception {
		IContext context = new InnerContextImpl();
		new JsaAction().execute("record", context);
		// The action marks the context with "guice" as TRUE, which shows Guice supplied it.
		assertEquals(Boolean.TRUE, context.get("guice"));
	}
}
