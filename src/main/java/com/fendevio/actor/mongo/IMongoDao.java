/*
 * One pending write: the object to persist and which operation to apply.
 */
package com.fendevio.actor.mongo;

public interface IMongoDao {
	public Object getArgument();
	public void setArgument(Object obj);
	
	public OptType getType();
	public void setType(OptType type);
}
