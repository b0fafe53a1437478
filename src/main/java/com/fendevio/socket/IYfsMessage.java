/*
 * Message contract carrying a role id, a command string and a data payload, with the role id also
 * available as bytes.
 */
package com.fendevio.socket;

import com.fendevio.mina.msg.IMessage;

public interface IYfsMessage extends IMessage{
	public void setRoleID(String roleID) ;
	
	public String getRoleID();

	public byte[] getRoleIDSBytes() throws Exception;

	public String getCommand();

	public void setCommand(String command);

	public Object getData() ;

	public void setData(Object data);
}
