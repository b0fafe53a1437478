/*
 * Checks that the shared web configuration manager throws for unknown actions before any
 * configuration is loaded, then, once its search path points at a temp directory and reload runs,
 * reads actions, an included file, wildcard actions, interceptors and global settings from it.
 * Wildcard actions fill each {1} placeholder from the segment the * matched. The test then
 * rewrites the file to show that changes appear only after an explicit reload. Last, it races
 * eight threads on a freshly reloaded path and checks that the interceptors were attached only
 * once.
 */
package com.fendevio.framework.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.runtime.RuntimeSingleton;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.CyclicBarrier;

import juan.exception.JRuntimeException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebConfigManagerTest {

	/**
	 * Main file: a plain action with a redirecting forward, an include of more.xml, interceptors
	 * keyed by action name (one of them the wildcard name "buy{1}"), and one element for each
	 * global setting.
	 */
	static final String CONFIG = "<roseforj-config>\n"
			+ "<action-mappings><action path=\"user/login\" name=\"login\" className=\"com.x.Login\" method=\"doLogin\">"
			+ "<forward name=\"ok\" path=\"/ok.jsp\" redirect=\"true\"/></action></action-mappings>\n"
			+ "<include path=\"more.xml\"/>\n"
			+ "<intercept-mappings>"
			+ "<action-intercept actionName=\"login\"><intercept invokeType=\"before\" className=\"com.x.Auth\"/>"
			+ "<intercept invokeType=\"after\" className=\"com.x.Audit\"/></action-intercept>"
			+ "<action-intercept actionName=\"buy{1}\"><intercept invokeType=\"before\" className=\"com.x.{1}Check\"/>"
			+ "</action-intercept></intercept-mappings>\n"
			+ "<transaction className=\"com.x.Tx\" jndi=\"java:tx\"/><global-logger className=\"com.x.Log\"/>"
			+ "<global-guice module=\"com.x.Mod\" stage=\"production\"/><global-errorpage path=\"/error.jsp\"/>"
			+ "<global-forwards><forward name=\"home\" path=\"/home.jsp\"/></global-forwards>"
			+ "<global-intercepts><intercept invokeType=\"before\" className=\"com.x.G\"/></global-intercepts>\n"
			+ "</roseforj-config>\n";

	static final String MORE = "<action-mappings><action path=\"shop/*/buy\" name=\"buy{1}\" className=\"com.x.{1}Shop\""
			+ " method=\"buy{1}\" guiceModule=\"com.x.{1}Module\"><forward name=\"done\" path=\"/{1}/done.jsp\"/>"
			+ "</action></action-mappings>";

	@Test
	void readsTheConfigurationWithIncludesWildcardsAndReload(@TempDir Path dir) throws Exception {
		// on a clean checkout: the shipped configuration, with no actions
		WebConfigManager manager = WebConfigManager.getInstance();
		// With no actions loaded, a lookup throws JRuntimeException rather than returning null.
		assertThrows(JRuntimeException.class, () -> manager.getActionConfig("user/login"));
		assertNull(manager.getGlobalGuice());

		Path file = dir.resolve("roseforj-config.xml");
		Files.write(file, CONFIG.getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("more.xml"), MORE.getBytes(StandardCharsets.UTF_8));
		Vector<String> paths = new Vector<String>();
		paths.add(dir.toString());
		// The temp directory becomes the search path, but the manager reads it only when reload is
		// called on the next line.
		RuntimeSingleton.init(paths);
		manager.reload();

		ActionConfig login = manager.getActionConfig("user/login");
		assertEquals("com.x.Login", login.getClassName());
		assertEquals("doLogin", login.getMethod());
		assertEquals("/ok.jsp", login.findForwardConfig("ok").getPath());
		assertTrue(login.findForwardConfig("ok").getRedirect());
		assertEquals("com.x.Auth", login.findBeforeIntercepts()[0].getClassName());
		assertEquals("com.x.Audit", login.findAfterIntercepts()[0].getClassName());
		// A second lookup of the same path returns the same instance, so resolved configs are
		// cached per path.
		assertSame(login, manager.getActionConfig("user/login"));

		ActionConfig buy = manager.getActionConfig("shop/Apple/buy");
		assertEquals("buyApple", buy.getName());
		assertEquals("com.x.AppleShop", buy.getClassName());
		assertEquals("buyApple", buy.getMethod());
		assertEquals("com.x.AppleModule", buy.getGuiceModule());
		assertEquals("com.x.AppleCheck", buy.findBeforeIntercepts()[0].getClassName());
		assertEquals("/Apple/done.jsp", buy.findForwardConfig("done").getPath());
		// A second match gets its own substitution ("Pear"), so values from the first match do not
		// leak into it.
		ActionConfig pear = manager.getActionConfig("shop/Pear/buy");
		assertEquals("com.x.PearCheck", pear.findBeforeIntercepts()[0].getClassName());
		assertEquals("/Pear/done.jsp", pear.findForwardConfig("done").getPath());
		// "shop/none" has no third segment, so it fails to match the pattern and throws like any
		// unknown path.
		assertThrows(JRuntimeException.class, () -> manager.getActionConfig("shop/none"));

		assertEquals("java:tx", manager.getTransactionConfig().getJndi());
		assertEquals("com.x.Log", manager.getGlobalLogger().getClassName());
		assertEquals("production", manager.getGlobalGuice().getStage());
		assertEquals("/error.jsp", manager.getGlobalErrorPage().getPath());
		assertEquals("/home.jsp", manager.getGlobalForwards().findForwardConfig("home").getPath());
		assertEquals("com.x.G", manager.getGlobalIntercepts().getInterceptConfig("before")[0].getClassName());

		Files.write(file, CONFIG.replace("doLogin", "signIn").getBytes(StandardCharsets.UTF_8));
		// The modification time is pushed 5 seconds ahead so the change is visible to any
		// timestamp check. Even so, the next assertion still sees the old method until reload
		// runs.
		file.toFile().setLastModified(file.toFile().lastModified() + 5000);
		assertEquals("doLogin", manager.getActionConfig("user/login").getMethod());
		manager.reload();
		assertEquals("signIn", manager.getActionConfig("user/login").getMethod());

		// Threads asking for the same new path at once fill in its intercepts once.
		for (int round = 0; round < 200; round++) {
			// Each round reloads first so that "user/login" is uncached again and all eight
			// threads race on resolving it.
			manager.reload();
			// The barrier holds the threads until all eight are waiting, so their lookups overlap
			// as much as possible.
			CyclicBarrier together = new CyclicBarrier(8);
			Thread[] threads = new Thread[8];
			for (int t = 0; t < threads.length; t++) {
				threads[t] = new Thread(() -> {
					try {
						together.await();
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					manager.getActionConfig("user/login");
				});
				threads[t].start();
			}
			for (Thread thread : threads) {
				thread.join();
			}
			// Exactly one before-interceptor is expected; a count above one would mean more than
			// one thread appended the interceptors.
			assertEquals(1, manager.getActionConfig("user/login").findBeforeIntercepts().length);
		}
	}
}
