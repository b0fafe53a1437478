/*
 * Hands out a new DefaultMongoDao on each call, each starting with no argument and the SAVE type.
 */
package com.fendevio.actor.mongo.impl;

import com.fendevio.actor.mongo.IMongoDao;
import com.fendevio.actor.mongo.IMongoDaoFactory;

public class DefaultMongoDaoFactory implements IMongoDaoFactory {
	
	@Override
	public IMongoDao getMongoDao() {
		return new DefaultMongoDao();
	}

}
