/*
 * Checks the order of enter, exit and onStateChanged calls when a JsaModel switches between
 * states. Each test state logs its enter and exit into calls.
 */
package com.fendevio.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fendevio.model.JsaModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StateTest {

	final List<String> calls = new ArrayList<String>();

	IState state(String id) {
		return new IState() {
			public String getId() {
				return id;
			}

			public void enter() {
				calls.add("enter " + id);
			}

			public void exit() {
				calls.add("exit " + id);
			}
		};
	}

	@Test
	void changingStateEntersTheNewAndExitsTheOld() throws Exception {
		JsaModel model = new JsaModel() {
			{
				// This block runs in the anonymous subclass's initializer, after the JsaModel
				// constructor, so stateContext already exists here.
				stateContext.addState(state("idle"));
				stateContext.addState(state("fight"));
				stateContext.addState(state("gone"));
				// Because "gone" is removed, switching to it later still exits the old state and
				// reports the change, but enters nothing.
				stateContext.removeState("gone");
				// A null state is refused, and addState returns false.
				assertFalse(stateContext.addState(null));
			}

			@Override
			protected void onStateChanged(String state) {
				calls.add("changed " + state);
			}
		};
		model.changeState("idle", false);
		// Switching again to the current state with false runs no enter or exit; only
		// onStateChanged fires again.
		model.changeState("idle", false);
		model.changeState("fight", false);
		// With true, the current state is entered again without first being exited.
		model.changeState("fight", true);
		model.changeState("gone", false);
		assertEquals("[enter idle, changed idle, changed idle, exit idle, enter fight, changed fight, enter fight, "
				+ "changed fight, exit fight, changed gone]", calls.toString());
		StateContext context = new StateContext();
		// On a fresh context, an unknown id leaves the current state null.
		context.changeState("none", false);
		assertNull(context.getCurrentState());
	}
}
