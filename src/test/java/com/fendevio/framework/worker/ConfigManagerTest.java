/*
 * Checks the actor-side ConfigManager singleton, whose mappings are declared in a test actions
 * class. It covers four cases: the heavier of two mappings wins, a wildcard match returns a copy
 * named after the requested mapping with the capture in its wildcard map, reload discards cached
 * results, and an unknown mapping throws.
 */
package com.fendevio.framework.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import juan.exception.JRuntimeException;

import org.junit.jupiter.api.Test;

/** Mappings come from com.fendevio.actor.TestActorActions. */
class ConfigManagerTest {

	private final ConfigManager configs = ConfigManager.getInstance();

	@Test
	void theHeavierOfTwoMappingsWins() {
		assertEquals("heavy", configs.getActionConfig("weighted").getMethod().getName());
	}

	@Test
	void aWildcardMatchIsACopyUnderTheRequestedMapping() {
		ActionConfig config = configs.getActionConfig("wildOne");
		assertEquals("wild", config.getMethod().getName());
		// The copy takes the requested name "wildOne"; the wildcard captured "One" under key "1".
		assertEquals("wildOne", config.getMapping());
		assertEquals("One", config.getWildcardMap().get("1"));
	}

	@Test
	void reloadDropsTheMappingsResolvedBeforeIt() {
		ActionConfig before = configs.getActionConfig("weighted");
		configs.reload();
		// After reload, the same name resolves to a new object, so earlier lookups are not reused.
		assertNotSame(before, configs.getActionConfig("weighted"));
	}

	@Test
	void anUnknownMappingThrows() {
		assertThrows(JRuntimeException.class, () -> configs.getActionConfig("unknownCommand"));
	}
}
