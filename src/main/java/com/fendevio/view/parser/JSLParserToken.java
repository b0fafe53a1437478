/*
 * Resolves ${...} tokens against a context through the binding from BindingFactory. getValue
 * replaces each complete token inside a string and joins the pieces. getObject resolves the whole
 * text as one token and returns the raw object.
 */
package com.fendevio.view.parser;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.view.binding.BindingFactory;
import com.fendevio.view.binding.IBinding;
import com.fendevio.view.context.IContext;
import com.fendevio.view.parser.util.JSLParserUtil;

/**
 * the parser token utility
 * 
 */
public class JSLParserToken {

	/**
	 * get value from the text by the binding
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public String getValue(IContext context, String text) {
		if(text == null){
			return "";
		}
		// Text of three characters or fewer cannot hold a four-character token like ${x}, so it is
		// returned unchanged.
		if (text.length() > 3 && text.indexOf("${") >= 0) {
			IBinding binding = BindingFactory.getBinding();
			StringBuffer sub = new StringBuffer("");
			try {
				int beginToken = 0;
				int endToken = 0;
				int curposition = 0;
				while (true) {
					beginToken = text.indexOf("${",curposition);
					if (beginToken >= 0) {
						endToken = text.indexOf("}", beginToken);
						if (endToken >= 0) {
							sub.append(text.substring(curposition,beginToken));
							String varName = text.substring(beginToken,
									endToken + 1);
							sub.append(binding.binding(context, JSLParserUtil.getVarName(varName)));
							curposition = endToken + 1;
							continue;
						}
					}
					// Reached when no further ${ or no closing } remains, so the tail is copied as
					// literal text.
					sub.append(text.substring(curposition));
					break;
				}
			} catch (Exception e) {
				FendevioLog.error("JSLParserToken.getValue", e);
				// Any binding failure discards the partial output and returns the original text.
				return text;
			}
			return sub.toString();
		} else {
			return text;
		}
	}

	/**
	 * get object value from text by the binding
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public Object getObject(IContext context, String text) {
		if(text == null){
			return "";
		}
		if (text.length() > 3 && text.indexOf("${") >= 0) {
			IBinding binding = BindingFactory.getBinding();
			// The whole text goes to getVarName at once instead of being scanned token by token as
			// in getValue.
			return binding.binding(context, JSLParserUtil.getVarName(text));
		} else {
			return text;
		}
	}

	public static void main(String[] args) {
		String text = "this is ${test} test ! ${test} hehe ${test}";
		System.out.println(new JSLParserToken().getValue(null, text));
	}

}
