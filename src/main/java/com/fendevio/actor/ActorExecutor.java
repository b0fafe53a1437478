/*
 * Hands a worker to an actor's mailbox, which starts the actor if idle.
 */
package com.fendevio.actor;

import com.fendevio.actor.runnable.AbsWorker;

public class ActorExecutor {

    public static void execute( Actor actor , AbsWorker worker){
        actor.addToBox(worker);
    }
    
}
