/*
 * Queues persistence work on an actor, either as a MongoRunnable built from a dao and a message
 * context or as any ready-made worker.
 */
package com.fendevio.actor.mongo;

import com.fendevio.actor.Actor;
import com.fendevio.actor.context.IMessageContext;
import com.fendevio.actor.runnable.AbsWorker;
import com.fendevio.mina.msg.IMessage;

public class MongoExecutor {
	public static void execute(Actor actor,IMongoDao dao,IMessageContext<IMessage> context){
		// Both setters must run before addToBox, because the worker rejects a missing dao or
		// context.
		MongoRunnable worker = new MongoRunnable(actor);
		worker.setContext(context);
		worker.setDao(dao);
		actor.addToBox(worker);
	}
	
	public static void execute(Actor actor,AbsWorker worker){
		actor.addToBox(worker);
	}
}
