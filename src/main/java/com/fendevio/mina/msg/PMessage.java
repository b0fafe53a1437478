/*
 * Message subclass that adds a generated uuid and an optional proxy name, with a toString that
 * flattens the data for display.
 */
package com.fendevio.mina.msg;

import juan.id.IDFactory;

public class PMessage extends Message {

	private static final long serialVersionUID = 2205455994916527006L;

	/**
	 * Assigned once per instance at construction.
	 */
	private String uuid = IDFactory.getUUID();
	
	private String proxy = null;
	
	
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	

	public String getProxy() {
		return proxy;
	}


	public void setProxy(String proxy) {
		this.proxy = proxy;
	}


	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("uuid:").append(uuid).append(",cmd:").append(getCommand()).append(",proxy->").append(getProxy()).append(",data:");
		// Flattens one level only: an Object[] inside the data array has its elements appended,
		// but deeper arrays print as references; every element is followed by a comma.
		if(getData() instanceof Object[]){
			Object[] arr = (Object[]) getData();
			for(Object object : arr){
				if(object instanceof Object[]){
					Object[] arr1 = (Object[]) object;
					for(Object object1 : arr1){
						sb.append(object1).append(",");
					}
				}else{
					sb.append(object).append(",");
				}
			}
		}else{
			sb.append(getData());
		}
		return sb.toString();
	}

}
