/*
 * Supplies fresh IMongoDao instances for callers building a persistence request.
 */
package com.fendevio.actor.mongo;

public interface IMongoDaoFactory {
	public IMongoDao getMongoDao();
}
