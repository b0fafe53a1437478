/*
 * String constants for a template syntax: j:-prefixed tag and attribute names, the ${ and }
 * expression delimiters, and HTML tag markers.
 */
package com.fendevio.view.parser.token;

public interface IToken {

	public static final String TAG_TEMP = "j:temp";
	
	public static final String TAG_INCLUDE = "j:include";
	
	public static final String ATTR_FOR = "j:for";
	
	public static final String ATTR_ID = "j:id";
	
	public static final String ATTR_VAR = "j:var";
	
	public static final String ATTR_REMOVE = "j:remove";
	
	public static final String ATTR_KEEPBACK = "j:keepback";
	
	/**
	 * JSLParserUtil.getVarName looks for this delimiter before stripping it and the closing brace.
	 */
	public static final String TOKEN_BEGIN = "${";
	
	public static final String TOKEN_END = "}";
	
	public static final String HTML_TAG_BEGIN = "<";
	
	public static final String HTML_TAG_END = ">";
	
	public static final String HTML_TAG_SIMPLE_CLOSE = "/>";
	
	public static final String HTML_TAG_CLOSE = "</";
	
}
