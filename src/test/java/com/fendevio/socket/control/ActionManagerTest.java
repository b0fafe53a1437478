/*
 * Tests that ActionManager dispatches messages by type to action methods and injects services into
 * them. It is built from two package names: the first holds action classes and the second holds
 * services. A proxy session stands in for a real one. Loading a package with two methods mapped to
 * the same type must fail.
 */
package com.fendevio.socket.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.session.YfsSession;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ActionManagerTest {

	@Test
	void dispatchesByMessageTypeWithServicesInjected() throws Exception {
		ActionManager manager = new ActionManager("com.fendevio.socket.control.actions",
				"com.fendevio.socket.control.services");
		Map<Object, Object> attributes = new HashMap<Object, Object>();
		// The proxy handles setAttribute by storing the pair in attributes and answers every other
		// call with null, so the test can read what an action wrote.
		YfsSession session = (YfsSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { YfsSession.class },
				(p, m, a) -> m.getName().equals("setAttribute") ? attributes.put(a[0], a[1]) : null);
		manager.execute(session, new YfsMessage("r1", 7, new byte[0]));
		manager.execute(session, new YfsMessage("r2", 7, new byte[0]));
		// The count of 2 shows that both calls reached one shared CountingService instance. The
		// "r2" comes from the role ID of the second message.
		assertEquals("ping 2 r2", attributes.get("answer"));
	}

	@Test
	void aDuplicateMappingFailsTheLoad() {
		Exception e = assertThrows(Exception.class, () -> new ActionManager("com.fendevio.socket.control.duplicates"));
		// The test only checks that the error message ends with the duplicated type, 1.
		assertEquals(true, e.getMessage().endsWith("1"));
	}
}
