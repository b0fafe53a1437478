/*
 * Holds states keyed by id and tracks one current state; changeState exits the old state before
 * entering the new one.
 */
package com.fendevio.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态驱动器，管理状态并在状态之间切换
 *
 */
public class StateContext {
	private Map<String, IState> states = new HashMap<String, IState>();
	private IState currentState = null;

	public boolean addState(IState state) {
		if (state == null) {
			return false;
		}
		// A state with a repeated id replaces the earlier one.
		states.put(state.getId(), state);
		return true;
	}

	public IState getState(String id) {
		return states.get(id);
	}

	public void removeState(String id) {
		states.remove(id);
	}

	public void changeState(String id, boolean ignoreCurrentState) throws Exception {
		// With ignoreCurrentState true the old state gets no exit call; otherwise requesting the
		// current id does nothing.
		if (currentState != null && !ignoreCurrentState) {
			if (currentState.getId().equals(id)) {
				return;
			} else {
				currentState.exit();
			}
		}
		// An unknown id leaves currentState null and calls no enter.
		currentState = getState(id);
		if (currentState != null) {
			currentState.enter();
		}
	}

	public IState getCurrentState() {
		return currentState;
	}

}
