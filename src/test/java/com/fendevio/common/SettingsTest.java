/*
 * Checks three settings helpers. AnalyticalProperties fills a ServerConfig bean from a properties
 * resource, J2eeServerConfig reads values bound in a mock JNDI context, and JStringTool's string
 * helpers handle out-of-range and null arguments.
 */
package com.fendevio.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fendevio.framework.tools.JStringTool;
import com.fendevio.mina.ServerConfig;
import com.fendevio.mina.config.J2eeServerConfig;
import com.fendevio.util.analytical.AnalyticalProperties;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

class SettingsTest {

	@Test
	void analyticalPropertiesFillsABeanFromNameDotProperties() throws Exception {
		ServerConfig config = new ServerConfig();
		config.setOnline_max(5);
		// Values come from the "server" properties resource: online_max set to 5 is replaced by
		// 1000, and max_vm_memory stays 0.
		AnalyticalProperties.getInstance().analytical(config, "server");
		assertEquals(8888, config.getServer_port());
		assertEquals(8888, config.getInner_port());
		assertEquals("example", config.getPrivate_key());
		assertEquals(1000, config.getOnline_max());
		assertEquals(0, config.getMax_vm_memory());
	}

	@SuppressWarnings("deprecation")
	@Test
	void j2eeServerConfigReadsItsPropertiesFromJndi() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("server", "game1");
		properties.setProperty("server_port", " 9100 ");
		properties.setProperty("state_concurrent", "");
		// Binds the Properties into Spring's mock JNDI context under "server.properties", where
		// the J2eeServerConfig getters read them.
		SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("server.properties", properties);
		assertEquals("game1", J2eeServerConfig.getServer());
		// " 9100 " is trimmed to 9100. An empty state_concurrent and a missing maximum both give
		// 0, and a missing proxy gives null.
		assertEquals(9100, J2eeServerConfig.getServerPort());
		assertEquals(0, J2eeServerConfig.getStateConcurrent());
		assertEquals(0, J2eeServerConfig.getMaxOnline());
		assertNull(J2eeServerConfig.getProxy());
	}

	@Test
	void stringTools() {
		JStringTool tool = new JStringTool();
		// Cutting "12345" to two characters appends "..."; an end past the length returns the
		// whole string, and a start past the length gives "".
		assertEquals("12...", tool.substringWithDot("12345", 0, 2));
		assertEquals("12345", tool.substringWithDot("12345", 0, 9));
		assertEquals("", tool.substring("123", 4, 5));
		assertEquals("23", tool.substring("123", 1));
		assertEquals(0, tool.length(null));
		assertEquals(true, tool.equals(null, null));
		assertEquals(false, tool.equalsIgnoreCase("a", null));
		assertEquals(true, tool.equalsIgnoreCase("a", "A"));
		// A null part is joined as the text "null".
		assertEquals("anull", tool.joint("a", null));
	}
}
