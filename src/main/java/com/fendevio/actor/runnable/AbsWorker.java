/*
 * Base for work passed to an actor; run is final and only calls execute, so a subclass supplies
 * just execute.
 */
package com.fendevio.actor.runnable;

import com.fendevio.actor.Actor;

public abstract class AbsWorker implements Runnable {
	protected Actor actor;
	public AbsWorker(Actor actor){
		if(null == actor){
			throw new NullPointerException("Actor can't be null.");
		}
		this.actor = actor;
	}
	
	public void executeByQueue(){
		actor.addToBox(this);
	}
	
	public void executePrior(){
		actor.addFirst(this);
	}
	
	protected abstract void execute();

	@Override
	public final void run() {
		execute();
	}
}
