/*
 * Message contract: a command name plus an untyped data payload, both settable.
 */
package com.fendevio.mina.msg;

public interface IMessage {

	public String getCommand();

	public void setCommand(String command);

	public Object getData();

	public void setData(Object data);
}
