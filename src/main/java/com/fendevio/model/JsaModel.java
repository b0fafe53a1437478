/*
 * Moves the model to a new state through its StateContext, then gives subclasses a hook.
 */
package com.fendevio.model;

import com.fendevio.state.StateContext;

public class JsaModel implements Behaviour {

    /**
     * 状态上下文
     */
    protected StateContext stateContext = new StateContext();

    @Override
    public void changeState(String stateTo, boolean forced) throws Exception {
        stateContext.changeState(stateTo, forced);
        // Runs only when the context change returned normally, so a failed change never reaches
        // the hook.
        onStateChanged(stateTo);
    }

    /**
     * Does nothing by default; subclasses override it to react after each successful change.
     */
    protected void onStateChanged(String state) {
    }
}
