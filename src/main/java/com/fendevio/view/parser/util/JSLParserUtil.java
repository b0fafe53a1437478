/*
 * Strips the ${ } delimiters from template expressions.
 */
package com.fendevio.view.parser.util;

import com.fendevio.view.parser.token.IToken;

public class JSLParserUtil {

	
	public static String getVarName(String tag){
		if (tag==null){
			return "";
		}
		
		// When "${" appears anywhere in a string longer than 3, drops the first two characters and
		// the last one, so "${a.b}" gives "a.b". Shorter strings pass through unchanged.
		if (tag.length()>3 && tag.indexOf(IToken.TOKEN_BEGIN)>=0){
			tag = tag.substring(2,tag.length()-1);
		}

		return tag;
	}
	
	public static void main(String [] args)
	{
		System.out.println(getVarName("${data.get(xxx . get (\"id\"))}"));
		System.out.println(getVarName("data.get (xxx.get(\"id\"))"));
	}
}
