/*
 * Concrete message with a role id string, a type string used as the command, and a byte-array
 * payload. getCommand and getType read the same type field, and both setData overloads store a
 * byte array.
 */
package com.fendevio.socket;

public class YfsMessage implements IYfsMessage, Cloneable {
	private String type;
	
	private String roleID;
	
	private byte[] data;
	
	public YfsMessage(String roleID,String type, byte[] data){
		this.roleID = roleID;
		this.type = type;
		this.data = data;
	}
	
	/**
	 * The int type is kept as its decimal text; 1001 becomes "1001".
	 */
	public YfsMessage(String roleID,int type, byte[] data){
		this.roleID = roleID;
		this.type = String.valueOf(type);
		this.data = data;
	}
	
	public YfsMessage(){
		
	}

	@Override
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
	
	/**
	 * Builds a comma-separated list: starting from null or "", adding "a" gives "a", and then
	 * adding "b" gives "a,b".
	 */
	public void addRoleID(String roleID) {
		if (this.roleID == null || "".equals(this.roleID)){
			this.setRoleID(roleID);
		}else{
			this.setRoleID(this.getRoleID()+","+ roleID);
		}
	}
	
	@Override
	public String getRoleID() {
		return roleID;
	}
	
	@Override
	public byte[] getRoleIDSBytes() throws Exception{
		// A null role id gives an empty array instead of failing.
		if (roleID == null) return new byte[0];
		return roleID.getBytes("UTF-8");
	}

	public String getType() {
		return (type == null)?this.getCommand():type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public Object getData() {
		return this.data;
	}
	
	public void setData(byte[] data){
		this.data = data;
	}

	@Override
	public String getCommand() {
		return this.type;
	}

	@Override
	public void setCommand(String command) {
		this.type = command;
	}

	@Override
	public void setData(Object data) {
		// Any argument that is not a byte array throws ClassCastException; null is stored as is.
		this.data = (byte[])data;
	}
 
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("roleId:")
			.append(this.getRoleID())
			.append(",cmd:")
			.append(this.type);
		return sb.toString();
	}
	
	/**
	 * Object.clone is shallow, so the clone shares the same data array.
	 */
	public YfsMessage clone() throws CloneNotSupportedException{
		return (YfsMessage)super.clone();
	}
}
