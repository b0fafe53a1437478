/*
 * Integer status codes for a cross server, ranging from unconnected to full.
 */
package com.fendevio.actor.handler;

public class CrossServerStatus {
	public final static int Unconnected = -1;
	
	public final static int Normal = 0;

	public final static int Hot = 1;

	public final static int Full = 2;
}
