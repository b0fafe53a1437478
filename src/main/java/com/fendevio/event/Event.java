/*
 * Event carrying a type string that selects listeners, a typed payload and a role id;
 * dispatchEvent fills in the dispatcher field just before listeners run.
 */
package com.fendevio.event;

public class Event<T> {

	private String type = null;
	
	private T source = null;
	
	private  String roleID;
	
	private EventDispatcher dispatcher = null;

	public Event(String roleID, String type, T source) {
		this.type = type;
		this.source = source;
		this.roleID = roleID;
	}

	public String getRoleID() {
		return roleID;
	}

	public T getSource() {
		return source;
	}

	public void setSource(T source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public EventDispatcher getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(EventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
}
