/*
 * Worker that, when run, writes one stored LogInfo to its slf4j logger at the stored level.
 */
package com.fendevio.actor.log;

import com.fendevio.actor.Actor;
import com.fendevio.actor.runnable.AbsWorker;

public class LogRunnable extends AbsWorker{
	private LogInfo info = null;
	public LogRunnable(Actor actor) {
		super(actor);
	}

	@Override
	protected void execute() {
		// This check sits outside the try, so a missing setInfo call escapes run as an exception.
		if(null == info){
			throw new NullPointerException("info can't be null.");
		}
		// Logger failures are caught and printed to stderr, and so is a null logLevel, because
		// switching on a null enum throws.
		try{
			switch(info.logLevel){
				case INFO:
					info.logger.info(info.msg,info.t);
					break;
				case DEBUG:
					info.logger.debug(info.msg,info.t);
					break;
				case WARN:
					info.logger.warn(info.msg,info.t);
					break;
				case ERROR:
					info.logger.error(info.msg,info.t);
					break;
				default:
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	public LogInfo getInfo() {
		return info;
	}

	public void setInfo(LogInfo info) {
		this.info = info;
	}
	
}
