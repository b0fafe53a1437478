/*
 * Worker that applies one IMongoDao to the Morphia datastore when run, saving or deleting its
 * argument and reporting a failure through the requesting context.
 */
package com.fendevio.actor.mongo;

import com.fendevio.actor.Actor;
import com.fendevio.actor.context.IMessageContext;
import com.fendevio.actor.log.FendevioLog;
import com.fendevio.actor.runnable.AbsWorker;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mongo.MorphiaFactory;

import org.mongodb.morphia.Datastore;

public class MongoRunnable extends AbsWorker {
	
	private Datastore datastore;
	private IMongoDao dao;
	private IMessageContext<IMessage> context = null;
	
	public MongoRunnable(Actor actor) {
		super(actor);
		// The datastore is fetched once, when the worker is built, not when it runs.
		datastore = MorphiaFactory.getDatastore();
	}

	@Override
	protected void execute() {
		// Both checks sit outside the try, so a missing dao or context escapes run instead of
		// reaching doError.
		if(null == dao){
			throw new NullPointerException("dao can't be null.");
		}
		if(null == context){
			throw new NullPointerException("context can't be null.");
		}
		try{
			if(dao.getType() == OptType.SAVE){
				datastore.save(dao.getArgument());
			}else if(dao.getType() == OptType.DELETE){
				datastore.delete(dao.getArgument());
			}else{
				datastore.save(dao.getArgument());
			}
		}catch(Exception e){
			// The error is logged, then the session, the original message and the exception go to
			// the error handler.
			FendevioLog.error("MongoRunnable.execute:", e);
			context.getActionHandlerHelper().doError(context.getSession(), context.getMessage(), e);
		}
	}

	public IMongoDao getDao() {
		return dao;
	}

	public void setDao(IMongoDao dao) {
		this.dao = dao;
	}

	public IMessageContext<IMessage> getContext() {
		return context;
	}

	public void setContext(IMessageContext<IMessage> context) {
		this.context = context;
	}
}
