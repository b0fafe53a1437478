/*
 * Single-character tests built on whole-string regex matches.
 */
package com.fendevio.view.parser.util;

public class TokenUtil {

	
	/**
	 * matches must fit the entire string, so "J" or ":" gives true but "ab" gives false.
	 */
	public static boolean isTokenVariable(String variable){
		return variable.matches("\\w|:");
	}
	
	public static boolean isVisible(String variable){
		return variable.matches("\\S");
	}
	
	public static void main(String [] args)
	{
		System.out.println(isTokenVariable("J"));
	}
	
}
