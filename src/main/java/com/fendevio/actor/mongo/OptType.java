/*
 * Operation a MongoRunnable applies to a dao's argument.
 */
package com.fendevio.actor.mongo;

public enum OptType {
	SAVE,
	DELETE,
	BATCH
}
