/*
 * A contract for objects that can be moved to a named state.
 */
package com.fendevio.model;

public interface Behaviour {

    void changeState(String stateTo, boolean forced) throws Exception;

}
