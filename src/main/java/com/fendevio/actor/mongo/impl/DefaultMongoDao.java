/*
 * Mutable IMongoDao holding one argument and an operation type.
 */
package com.fendevio.actor.mongo.impl;

import com.fendevio.actor.mongo.IMongoDao;
import com.fendevio.actor.mongo.OptType;

public class DefaultMongoDao implements IMongoDao {
	private Object data;
	/**
	 * Defaults to SAVE, so a dao whose type is never set is saved.
	 */
	private OptType type = OptType.SAVE;
	
	@Override
	public Object getArgument() {
		return data;
	}

	@Override
	public void setArgument(Object data) {
		this.data = data;
	}

	@Override
	public OptType getType() {
		return type;
	}

	@Override
	public void setType(OptType type) {
		this.type = type;
	}
}
