package com.fendevio.framework.action;

import com.fendevio.framework.annotation.ActionMapping;
import com.fendevio.view.context.IContext;
import com.google.inject.Inject;
import com.google.inject.Injector;

/** Records in the context which instance ran, and whether Guice built it. */
public class RecordingAction implements IAction {

	@Inject
	Injector injector;

	@ActionMapping(mapping = "record")
	public void record(IContext context) {
		context.put("instance", this);
		context.put("guice", injector != null);
	}

	@Override
	public void doAction(IContext context) {
	}
}
