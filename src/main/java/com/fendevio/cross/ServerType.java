/*
 * Integer codes for the two server kinds, matched by ClientContext.isGame and isCross.
 */
package com.fendevio.cross;

public class ServerType {
	
	/**
	 * 游戏服
	 */
	public static final int SERVER_TYPE_GAME = 1;
	
	/**
	 * 跨服服务
	 */
	public static final int SERVER_TYPE_CROSS = 2;

}
