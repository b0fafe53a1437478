/*
 * Carries a command and its data through plain getters and setters. The no-argument constructor
 * leaves both null. Data is stored as given, so its type depends on whoever builds the message.
 */
package com.fendevio.mina.msg;

import java.io.Serializable;

/**
 * The plain IMessage: a command and its data.
 */
public class Message implements IMessage, Serializable {

	private static final long serialVersionUID = 1L;

	private String command;

	private Object data;

	public Message() {
	}

	public Message(String command, Object data) {
		this.command = command;
		this.data = data;
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public void setData(Object data) {
		this.data = data;
	}
}
