/*
 * Mutable holder of integer offsets for tokens, attributes and the start and end of tags, plus a
 * tag name, a quote flag and a current position. Apart from getters and setters, only resetAttr
 * changes these values. Every offset starts at 0, the name at an empty string and the flag at
 * false.
 */
package com.fendevio.view.parser.token;

public class TokenInfo {
	private int beginToken = 0;
	private int endToken = 0;
	private int beginAttr = 0;
	private int endAttr = 0;
	private boolean attrHasQuot = false;
	private String tagName = "";
	private int beginTag = 0;
	private int beginTag_end = 0;
	private int endTag = 0;
	private int endTag_end = 0;
	private int curPosition = 0;
	
	
	/**
	 * Clears only the attribute bounds so the holder can be reused for the next attribute. The
	 * quote flag, the tag and token offsets and the current position keep their values, so a
	 * caller must reset the quote flag itself if it needs to.
	 */
	public void resetAttr(){
		beginAttr = 0;
		endAttr = 0;
	}
	
	public int getBeginToken() {
		return beginToken;
	}
	public void setBeginToken(int beginToken) {
		this.beginToken = beginToken;
	}
	public int getEndToken() {
		return endToken;
	}
	public void setEndToken(int endToken) {
		this.endToken = endToken;
	}
	public int getBeginAttr() {
		return beginAttr;
	}
	public void setBeginAttr(int beginAttr) {
		this.beginAttr = beginAttr;
	}
	public int getEndAttr() {
		return endAttr;
	}
	public void setEndAttr(int endAttr) {
		this.endAttr = endAttr;
	}

	public boolean isAttrHasQuot() {
		return attrHasQuot;
	}

	public void setAttrHasQuot(boolean attrHasQuot) {
		this.attrHasQuot = attrHasQuot;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getBeginTag() {
		return beginTag;
	}

	public void setBeginTag(int beginTag) {
		this.beginTag = beginTag;
	}
	public int getBeginTag_end() {
		return beginTag_end;
	}
	public void setBeginTag_end(int beginTag_end) {
		this.beginTag_end = beginTag_end;
	}
	public int getEndTag() {
		return endTag;
	}
	public void setEndTag(int endTag) {
		this.endTag = endTag;
	}
	public int getEndTag_end() {
		return endTag_end;
	}
	public void setEndTag_end(int endTag_end) {
		this.endTag_end = endTag_end;
	}
	public int getCurPosition() {
		return curPosition;
	}
	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}
	
}
