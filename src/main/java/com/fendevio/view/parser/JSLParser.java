package com.fendevio.view.parser;

import com.fendevio.view.context.IContext;
import com.fendevio.view.exception.TemplateErrorException;
import com.fendevio.view.parser.token.IToken;
import com.fendevio.view.parser.token.TokenInfo;
import com.fendevio.view.parser.util.JSLParserUtil;
import com.fendevio.view.parser.util.TokenUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Stack;

/**
 * JSL parser utility.
 * 
 */
public class JSLParser {
	/**
	 * Evaluates the ${...} text. JSLParserToken has no fields, so one instance serves every call.
	 */
	private JSLParserToken analyser = new JSLParserToken();

	/**
	 * parser template by the context
	 * 
	 * @param context
	 * @param template
	 * @return
	 * @throws TemplateErrorException
	 */
	public String parser(IContext context, String template)
			throws TemplateErrorException {
		// A null or empty template renders as an empty string without touching the context.
		if (template == null || template.equals("")) {
			return "";
		}
		return treeWalk(context, template);
	}

	/**
	 * tree walk ,result the template result
	 * 
	 * @param context
	 * @param template
	 * @return
	 */
	private String treeWalk(IContext context, String template)
			throws TemplateErrorException {
		// Walks the template left to right. curPosition marks how much has been copied to page,
		// and every handler must move it past the token's '${' or the loop would find the same
		// token again.
		StringBuffer page = new StringBuffer("");
		TokenInfo model = new TokenInfo();
		while (true) {
			model.setBeginToken(template.indexOf("${", model.getCurPosition()));
			if (model.getBeginToken() < 0) {
				break;
			}
			// The first '}' ends the token, so braces cannot nest inside ${...}. Without a '}'
			// scanning stops, and the rest, including the '${', is copied as is.
			model.setEndToken(template.indexOf("}", model.getBeginToken()));
			if (model.getEndToken() < 0) {
				break;
			}
			// A '$' just before the token escapes it, so '$${x}' renders as the literal '${x}'.
			// The index check keeps substring from reading before the start.
			if (model.getBeginToken() > 0) {
				// check the token is need default show
				String tag = template.substring(model.getBeginToken() - 1,
						model.getBeginToken());
				if (tag.equals("$")) {
					parserSourceToken(template, page, model);
					continue;
				}
			}
			// A non-empty name means the token is the value of a tag attribute such as j:id=${x}.
			// Each j: attribute rewrites the whole tag; any other name is plain substitution.
			String attrName = getTokenAttr(template, model);
			if (attrName != null && !attrName.equals("")) {
				if (attrName.equals(IToken.ATTR_ID)) {
					parserTokenID(context, template, page, model);
				} else if (attrName.equals(IToken.ATTR_VAR)) {
					parserTokenVAR(context, template, page, model);
				} else if (attrName.equals(IToken.ATTR_REMOVE)) {
					parserTokenREMOVE(context, template, page, model);
				} else if (attrName.equals(IToken.ATTR_KEEPBACK)) {
					parserTokenKEEPBACK(context, template, page, model);
				} else if (attrName.equals(IToken.ATTR_FOR)) {
					parserTokenFOR(context, template, page, model);
				} else {
					// means the token not in tag attribute
					parserToken(context, template, page, model);
				}
			} else {
				// means the token not in tag attribute,normally token
				parserToken(context, template, page, model);
			}
			attrName = null;
		}
		page.append(template.substring(model.getCurPosition()));
		model = null;
		return page.toString();
	}

	/**
	 * get token run in tag attr
	 * 
	 * @param template
	 * @param model
	 * @return
	 */
	private String getTokenAttr(String template, TokenInfo model) {
		// Scans backwards from the '${' for the attribute name. For '<div j:id="${x}">' it steps
		// over the quote and '=', then collects 'j:id' up to the whitespace before it. beginAttr
		// ends at the 'j' and endAttr at the '='.
		boolean isBegin = false;
		String temp;
		for (int i = model.getBeginToken(); i > 0; i--) {
			temp = template.substring(i - 1, i);
			if (TokenUtil.isVisible(temp)) {
				if (temp.equals("'") || temp.equals("\"")) {
					// the attribute value is quoted
					model.setAttrHasQuot(true);
					continue;
				} else if (temp.equals("=")) {
					// find the mark, mean attr end
					model.setEndAttr(i);
					continue;
				} else if (TokenUtil.isTokenVariable(temp)) {
					// Name characters count only after an '=' has been seen, so text directly
					// before a bare ${x} is not taken as an attribute name.
					if (!isBegin && model.getEndAttr() > 0) {
						// just only variable char
						isBegin = true;
						model.setEndAttr(i);
					}
					continue;
				}
				// Any other visible character, such as '>', means the token is not an attribute
				// value.
				model.resetAttr();
				break; // not run ${} TAG
			} else if (isBegin) {
				model.setBeginAttr(i);
				break;
			}
		}
		if (model.getBeginAttr() > model.getEndAttr()) {
			model.resetAttr();
			return "";
		}
		return template.substring(model.getBeginAttr(), model.getEndAttr());
	}

	/**
	 * no tags,just the ${} TOKEN use it,show the ${} source
	 * 
	 * @param template
	 * @param page
	 * @param model
	 */
	private void parserSourceToken(String template, StringBuffer page,
			TokenInfo model) {
		// The copied text already ends in the escaping '$', and skipping the token's own '$'
		// leaves a single one. curPosition stays on the '}', so the brace is copied with the
		// following text.
		page.append(template
				.substring(model.getCurPosition(), model.getBeginToken()));
		page.append(template.substring(model.getBeginToken() + 1,
				model.getEndToken()));
		model.setCurPosition(model.getEndToken());
	}

	/**
	 * just parser normal token
	 * 
	 * @param context
	 * @param template
	 * @param page
	 * @param model
	 */
	private void parserToken(IContext context, String template,
			StringBuffer page, TokenInfo model) {
		// Example: in 'a ${x} b' this copies 'a ' and the value bound to x, then moves curPosition
		// past the '}'.
		page.append(template
				.substring(model.getCurPosition(), model.getBeginToken()));
		page.append(analyser.getValue(context, template.substring(
				model.getBeginToken(), model.getEndToken() + 1)));
		model.setCurPosition(model.getEndToken() + 1);
	}

	/**
	 * parser the token has j:id attribute
	 * 
	 * @param context
	 * @param template
	 * @param page
	 * @param model
	 */
	private void parserTokenID(IContext context, String template,
			StringBuffer page, TokenInfo model) throws TemplateErrorException {
		// set tag name
		model.setTagName(getTagName(template, model));
		// begin is the first character after the token, or after its closing quote when the value
		// was quoted.
		int begin = model.getEndToken() + 1;
		if (model.isAttrHasQuot()) {
			begin += 1;
		}
		// Also sets beginTag_end to the '>' of the opening tag and endTag_end just past the close.
		boolean isSimpleEnd = isSimpleEnd(template, begin, model);
		// A j:temp tag is replaced entirely by the value, from its '<' to endTag_end.
		if (model.getTagName().equals(IToken.TAG_TEMP)) { // private tag
			// replace token at tag attribute
			page.append(template.substring(model.getCurPosition(),
					model.getBeginTag() - 1));
			page
					.append(analyser.getValue(context, template.substring(model
							.getBeginToken(), model.getEndToken() + 1)));
		} else {
			// remove the token in tag attribute
			page.append(template.substring(model.getCurPosition(), model
					.getBeginAttr()));
			// replace token in tag content
			if (isSimpleEnd) {
				// A self-closing tag loses its '/' and becomes an open tag, so the value can go
				// inside.
				page.append(template.substring(begin, model.getBeginTag_end()
						- 1)).append(">");
			} else {
				page.append(template.substring(begin, model.getBeginTag_end()
						+ 1));
			}
			// The old content is replaced, so '<p j:id="${x}">old</p>' becomes '<p >' plus the
			// value plus '</p>'.
			page.append(analyser.getValue(context, template.substring(model
					.getBeginToken(), model.getEndToken() + 1)));
			page.append("<").append("/").append(model.getTagName())
					.append(">");
		}
		model.setCurPosition(model.getEndTag_end());
	}

	/**
	 * parser the token has j:var attribute
	 * 
	 * @param context
	 * @param template
	 * @param page
	 * @param model
	 */
	private void parserTokenVAR(IContext context, String template,
			StringBuffer page, TokenInfo model) throws TemplateErrorException {
		// set tag name
		model.setTagName(getTagName(template, model));
		int begin = model.getEndToken() + 1;
		if (model.isAttrHasQuot()) {
			begin += 1;
		}
		isSimpleEnd(template, begin, model);
		// Output stops at the '<', so the whole tag and its content are left out.
		page.append(template.substring(model.getCurPosition(), model
				.getBeginTag()
				- 1));
		// evaluate the token, the tag itself is not written
		analyser.getObject(context, template.substring(model.getBeginToken(),
				model.getEndToken() + 1));
		model.setCurPosition(model.getEndTag_end());
	}

	/**
	 * parser the token has j:remove attr
	 * 
	 * @param context
	 * @param template
	 * @param page
	 * @param model
	 * @throws TemplateErrorException
	 */
	private void parserTokenREMOVE(IContext context, String template,
			StringBuffer page, TokenInfo model) throws TemplateErrorException {
		// set tag name
		model.setTagName(getTagName(template, model));
		// If an earlier token in this tag was handled, text past the '<' is already copied and the
		// tag can no longer be dropped, so that order is rejected.
		if (model.getCurPosition() > model.getBeginTag() - 1) {
			throw new TemplateErrorException(
					"In the same TAG, the j:remove attribute must be before other token (${}) ! ");
		}
		page.append(template.substring(model.getCurPosition(), model
				.getBeginTag()
				- 1));
		model.setCurPosition(model.getBeginTag());
		// Finds the matching close tag, counting nested tags of the same name.
		matchTags(template, model);

		String varName = template.substring(model.getBeginToken(), model
				.getEndToken() + 1);
		// When the token name is the word false the content is always kept, and true always
		// removes it, without a lookup.
		if (JSLParserUtil.getVarName(varName).equalsIgnoreCase("false")) {
			page.append(treeWalk(context, getMatchesTemplate(template, model)));
		} else if (JSLParserUtil.getVarName(varName).equalsIgnoreCase("true")) {
			// not do
		} else {
			// Otherwise the content is kept only for a null value or 'false' in any case. The kept
			// part, minus the j:remove attribute, is rendered recursively.
			Object value = analyser.getObject(context, varName);
			if (value == null || value.toString().equalsIgnoreCase("false")) {
				page
						.append(treeWalk(context, getMatchesTemplate(template,
								model)));
			}
		}
		// endTag_end is the '>' of the close tag here, so +1 moves past it.
		model.setCurPosition(model.getEndTag_end() + 1);
	}

	/**
	 * Mirror of j:remove: the content is kept for the word true, or for a bound value that is null
	 * or 'true' in any case. The same ordering rule applies.
	 */
	private void parserTokenKEEPBACK(IContext context, String template,
			StringBuffer page, TokenInfo model) throws TemplateErrorException {
		// set tag name
		model.setTagName(getTagName(template, model));
		if (model.getCurPosition() > model.getBeginTag() - 1) {
			throw new TemplateErrorException(
					"In the same TAG, the j:keepback attribute must be before other token (${}) ! ");
		}
		page.append(template.substring(model.getCurPosition(), model
				.getBeginTag()
				- 1));
		model.setCurPosition(model.getBeginTag());
		matchTags(template, model);

		String varName = template.substring(model.getBeginToken(), model
				.getEndToken() + 1);
		if (JSLParserUtil.getVarName(varName).equalsIgnoreCase("true")) {
			page.append(treeWalk(context, getMatchesTemplate(template, model)));
		} else if (JSLParserUtil.getVarName(varName).equalsIgnoreCase("false")) {
			// not do
		} else {
			Object value = analyser.getObject(context, varName);
			if (value == null || value.toString().equalsIgnoreCase("true")) {
				page
						.append(treeWalk(context, getMatchesTemplate(template,
								model)));
			}
		}
		model.setCurPosition(model.getEndTag_end() + 1);
	}

	/**
	 * parser the token has j:for attribute, use for expand array or list.
	 * 
	 * @param context
	 * @param template
	 * @param page
	 * @param model
	 * @throws TemplateErrorException
	 */
	private void parserTokenFOR(IContext context, String template,
			StringBuffer page, TokenInfo model) throws TemplateErrorException {
		// set tag name
		model.setTagName(getTagName(template, model));
		page.append(template.substring(model.getCurPosition(), model
				.getBeginTag()
				- 1));
		model.setCurPosition(model.getBeginTag() - 1);
		matchTags(template, model);

		String dataSet = template.substring(model.getBeginToken(), model
				.getEndToken() + 1);
		// The token always starts with '${', so ':' is never at index 0 and the check only rejects
		// a missing ':'.
		if (dataSet == null || dataSet.equals("") || dataSet.indexOf(":") <= 0) {
			throw new TemplateErrorException(
					"use j:for must like j:for=${data:dataSet} ,please check it !");
		}
		// Example: '${item:list}' gives itemObj '${item}' and dataSet '${list}'.
		String itemObj = dataSet.split(":")[0] + "}";
		dataSet = "${" + dataSet.split(":")[1];
		Object obj = analyser.getObject(context, dataSet);

		// A null or non-iterable value renders nothing, but the tag is still skipped.
		if (obj != null
				&& (obj instanceof Collection || obj.getClass().isArray())) {
			Object[] items = new Object[0];
			if (obj instanceof Collection) {
				items = ((Collection) obj).toArray();
			} else if (obj.getClass().isArray()) {
				// Array.get boxes the items of a primitive array such as int[].
				items = new Object[Array.getLength(obj)];
				for (int i = 0; i < items.length; i++) {
					items[i] = Array.get(obj, i);
				}
			}
			// Each pass renders the tag without its j:for attribute: '<li
			// j:for=${i:items}>${i}</li>' over two items gives two '<li >' elements.
			String newTemplate = getMatchesTemplate(template, model); // new
																		// template
			IContext newContext = context.clone();
			for (Object object : items) {
				newContext.put(JSLParserUtil.getVarName(itemObj), object);
				page.append(treeWalk(newContext, newTemplate));
			}
			model.setCurPosition(model.getEndTag_end() + 1);
			items = null;
			obj = null;
			newContext = null;
			itemObj = null;
			dataSet = null;
		} else {
			model.setCurPosition(model.getEndTag_end() + 1);
		}
	}

	/**
	 * matches the tags , result the begin tag item and end tag item has same
	 * prefix
	 * 
	 * @param template
	 * @param model
	 */
	private void matchTags(String template, TokenInfo model)
			throws TemplateErrorException {
		// One stack entry per open tag of this name, starting with the tag holding the token. For
		// '<div j:remove=${x}><div></div></div>' the stack is empty only at the outer '</div>'.
		Stack<String> tagStack = new Stack<String>();
		tagStack.push(model.getTagName());
		// True until a different tag opens, so a '/>' pops only when it closes a tag of this name.
		boolean isTagBegin = true;
		int totalLength = template.length();
		for (int i = model.getEndToken() + 1; i < totalLength; i++) {
			String temp = template.substring(i, i + 1);
			if (temp.equals(">")) {
				if (isTagBegin) {
					if (template.substring(i - 1, i + 1).equals("/>")) {
						// simple end
						tagStack.pop();
						if (tagStack.empty()) {
							model.setEndTag_end(i + 1);
							break;
						}
					}
				}
			} else if (temp.equals("<")) {
				if (template.substring(i, i + 2).equals("</")) {
					// end the tag
					String tagName = template.substring(i + 2, i + 2
							+ model.getTagName().length());
					// Only a whole name counts: '</bdi>' does not close a 'b'.
					if (tagName.equalsIgnoreCase(model.getTagName())
							&& isNameEnd(template, i + 2 + model.getTagName().length())) {
						tagStack.pop();
						if (tagStack.empty()) {
							// endTag_end points just after the name in the close tag, which is its
							// '>' when no space follows.
							model.setEndTag_end(i + 2
									+ model.getTagName().length());
							break;
						}
					}
				} else if (template.substring(i + 1,
						1 + i + model.getTagName().length()).equalsIgnoreCase(
						model.getTagName())
						&& isNameEnd(template, 1 + i + model.getTagName().length())) {
					// begin the tag
					isTagBegin = true;
					tagStack.push(model.getTagName());
				} else {
					isTagBegin = false;
				}
			}
		}
		// An unclosed tag, or a close found before the opening tag ends, is rejected.
		if (!tagStack.empty()) {
			throw new TemplateErrorException("the tag " + model.getTagName()
					+ " not close,please check it !");
		} else if (model.getEndTag_end() < model.getBeginTag_end()) {
			throw new TemplateErrorException("the tag " + model.getTagName()
					+ " not close,please check it !");
		}
		tagStack = null;
	}

	/**
	 * True when the tag name that ends before index is whole: the template ends there or the
	 * next character is a space, '/' or '>'.
	 */
	private boolean isNameEnd(String template, int index) {
		return index >= template.length() || Character.isWhitespace(template.charAt(index))
				|| template.charAt(index) == '/' || template.charAt(index) == '>';
	}

	/**
	 * get the need match content template
	 * 
	 * @param template
	 * @param model
	 * @return
	 */
	private String getMatchesTemplate(String template, TokenInfo model) {
		// A j:temp wrapper yields only its content: '<j:temp j:remove=${f}>a</j:temp>' gives 'a'.
		// Other tags keep their markup minus the control attribute: '<div j:remove=${f}>a</div>'
		// gives '<div >a</div>'.
		StringBuffer page = new StringBuffer("");
		if (model.getTagName().equalsIgnoreCase(IToken.TAG_TEMP)) {
			int begin = model.getBeginTag_end() + 1;
			// position of the closing "</j:temp"
			int end = model.getEndTag_end()
					- 2
					- IToken.TAG_TEMP.length();
			for (int i = begin; i < end; i++) {
				String temp = template.substring(i, i + 1);
				if (temp.equals(">")) {
					begin = i;
					break;
				}
			}
			// No '>' found before the close tag means no content is copied.
			if (begin > model.getBeginTag_end() + 1) {
				page.append(template.substring(begin + 1, end));
			}
		} else {
			page.append(template.substring(model.getBeginTag() - 1, model
					.getBeginAttr()));
			if (model.isAttrHasQuot()) {
				// +2 skips the '}' and the closing quote.
				page.append(template.substring(model.getEndToken() + 2, model
						.getEndTag_end() + 1));
			} else {
				page.append(template.substring(model.getEndToken() + 1, model
						.getEndTag_end() + 1));
			}
		}
		return page.toString();
	}

	/**
	 * get the tag name
	 * 
	 * @param template
	 * @param model
	 * @return
	 */
	private String getTagName(String template, TokenInfo model) {
		// Walks back from the attribute to the '<'. The last whitespace met is the one right after
		// the tag name, so '<span class="a" j:id=${x}>' gives 'span'. beginTag is the index just
		// after '<'.
		String temp;
		for (int i = model.getBeginAttr(); i >= 0; i--) {
			temp = template.substring(i - 1, i);
			if (temp.equals("<")) {
				// find the tag begin
				model.setBeginTag(i);
				break;
			} else if (!TokenUtil.isVisible(temp)) {
				// means the tag name not start space
				model.setBeginTag_end(i - 1);
			}
			temp = null;
		}
		return template.substring(model.getBeginTag(), model.getBeginTag_end());
	}

	/**
	 * check the tag is simple end tag ,if true ,return true, other return false
	 * 
	 * @param template
	 * @param begin
	 * @param model
	 * @return
	 */
	private boolean isSimpleEnd(String template, int begin, TokenInfo model)
			throws TemplateErrorException {
		// Only the first '>' after begin is examined. A '/>' ends the tag there; otherwise the
		// first '</name>' after it is used, without counting nesting.
		boolean isSimpleEnd = false;
		int totalLength = template.length();
		String temp;
		for (int i = begin; i < totalLength; i++) {
			temp = template.substring(i, i + 1);
			if (temp.equals(">")) {
				model.setBeginTag_end(i); // end of the begin tag
				if (template.substring(i - 1, i + 1).equals("/>")) {
					isSimpleEnd = true;
					model.setEndTag_end(i + 1);
				} else {
					// find the end tag's position
					String endTagName = "</" + model.getTagName() + ">";
					model.setEndTag_end(template.indexOf(endTagName, i)
							+ endTagName.length());
				}
				// A missing close tag makes indexOf return -1, so endTag_end becomes the close
				// tag's length minus one (5 for div), normally before the '>' and rejected here.
				if (model.getEndTag_end() < model.getBeginTag_end()) {
					throw new TemplateErrorException("the tag " + model.getTagName()
							+ " not close,please check it !");
				}
				break;
			}
			temp = null;
		}
		return isSimpleEnd;
	}

}
