package com.fendevio.view.binding;

import com.fendevio.view.context.IContext;
import com.fendevio.view.context.impl.InnerContextImpl;

import java.util.ArrayList;

import juan.util.ReflectionUtil;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlEngine;

/**
 * 支持多级泛型标识的上下文
 */
public class BindingContext implements IBinding {

	/**
	 * Evaluates keyPath as a JEXL expression against the context. A new engine is built per call,
	 * so its 512-entry cache does not carry over between calls.
	 */
	public Object binding(IContext context, String keyPath) {
		JexlEngine je = new JexlEngine();
		je.setCache(512);
		Expression e = je.createExpression(keyPath);
		return e.evaluate(context);
	}

	/**
	 * <p>循环获取实际值</p>
	 * <p>内置方法调用指令做循环调用传参</p>
	 * @param context {@link IContext}
	 * @param invoker {@link Object}
	 * @param keyPath {@link String}
	 * @return {@link Object}
	 * @throws Exception
	 */
	public Object loop(IContext context, Object invoker, String keyPath) throws Exception {
		// keyPath starts with a dot. Without a bracket only the first segment is used, so
		// ".user.id" calls getUser(). With one, ".name(args)" calls name itself.
		String methodName = "";
		if (keyPath.indexOf(LEFT_BRACKET) < 0) {
			if (keyPath.indexOf(IBinding.DOT, 1) < 0) {
				methodName = "get" + keyPath.substring(1, 2).toUpperCase() + keyPath.substring(2);
			} else {
				methodName = "get" + keyPath.substring(1, 2).toUpperCase() 
					+ keyPath.substring(2, keyPath.indexOf(IBinding.DOT, 1));
			}
		} else {
			methodName = keyPath.substring(1, keyPath.indexOf(LEFT_BRACKET));
		}
		// 解析方法参数
		String[] argPaths = getArguments(keyPath);
		Object[] args;
		if (argPaths == null) {
			args = new Object[0];
		} else {
			args = new Object[argPaths.length];
		}
		Object obj = null;
		// 根据方法参数获取方法
		String kPath = "";
		// Arguments are trimmed. An all-digit argument becomes an Integer and a quoted one
		// becomes the text inside its quotes, dots included. A dotted one looks up its first
		// segment in the context and resolves the rest on it. Anything else is a context lookup,
		// so "-8" is looked up by name.
		for (int i = 0; i < args.length; i++) {
			kPath = argPaths[i].trim();
			if (kPath.indexOf(IBinding.DOT) < 0 || kPath.startsWith("'") || kPath.startsWith("\"")) {
				if (kPath.indexOf("'") < 0 && kPath.indexOf("\"") < 0) {
					if (kPath.matches("[\\d]+")) {
						args[i] = new Integer(kPath);
					} else {
						args[i] = context.get(kPath);
					}
				} else {
					args[i] = kPath.substring(1, kPath.length() - 1);
				}
			} else {
				obj = kPath.substring(0, kPath.indexOf(DOT));
				kPath = kPath.substring(kPath.indexOf(DOT));
				args[i] = loop(context, context.get((String) obj), kPath);
			}
		}
		Object value = ReflectionUtil.invokeMethod(invoker, methodName, args);
		// 获取调用方法
		String nextKeyPath = getNextKeyPath(keyPath);
		if (nextKeyPath.equals("")) {
			return value;
		} else {
			return loop(context, value, nextKeyPath);
		}
	}

	/**
	 * <p>获取下个指令</p>
	 * @param keyPath {@link String}
	 * @return {@link String}
	 */
	private String getNextKeyPath(String keyPath) {
		// 括弧深度
		int depth = 0;
		// 参数括弧位置
		int begin = keyPath.indexOf(LEFT_BRACKET), end = begin;
		// No bracket means nothing follows. Otherwise depth counting finds the bracket that
		// matches the first "(", e.g. ".a(b(1)).c()" gives ".c()".
		if (begin == -1) {
			return "";
		}
		// 遍历获取右括弧
		for (int i = begin; i < keyPath.length(); i++) {
			char c = keyPath.charAt(i);
			if (c == LEFT_BRACKET) {
				depth++;
			} else if (c == RIGHT_BRACKET) {
				depth--;
			}
			if (depth == 0) {
				end = i;
				break;
			}
		}
		// 返回下个指令
		return keyPath.substring(end + 1);
	}

	/**
	 * <p>获取方法参数，如多级泛型识别</p>
	 * @param keyPath {@link String}
	 * @return {@link String}[]
	 */
	private String[] getArguments(String keyPath) {
		// 括弧深度
		int depth = 0;
		// 参数括弧位置
		int begin = keyPath.indexOf(LEFT_BRACKET), end = begin;
		// Null means no bracket at all, while "()" gives an empty array.
		if (begin == -1) {
			return null;
		}
		// 遍历获取右括弧
		for (int i = begin; i < keyPath.length(); i++) {
			char c = keyPath.charAt(i);
			if (c == LEFT_BRACKET) {
				depth++;
			} else if (c == RIGHT_BRACKET) {
				depth--;
			}
			if (depth == 0) {
				end = i;
				break;
			}
		}
		// 获取参数
		String arr = keyPath.substring(begin + 1, end);
		if (arr.equals("")) {
			return new String[0];
		}
		// 判断参数中是否存在传参方法
		begin = arr.indexOf(LEFT_BRACKET);
		if (begin == -1) {
			return arr.split(String.valueOf(ARG_SPLIT));
		} else {
			// Commas split only at depth zero, so "f(a,b),c" yields "f(a,b)" and "c".
			int start = 0;
			begin = 0;
			ArrayList<String> array = new ArrayList<String>();
			for (int i = begin; i < arr.length(); i++) {
				char c = arr.charAt(i);
				if (c == LEFT_BRACKET) {
					depth++;
				} else if (c == RIGHT_BRACKET) {
					depth--;
				}
				if (c == ARG_SPLIT && depth == 0) {
					array.add(arr.substring(start, i));
					start = i + 1;
				}
				end = i;
			}
			// The text after the last separator is the final argument unless it is empty.
			if (!arr.substring(start, end + 1).equals("")) {
				array.add(arr.substring(start, end + 1));
			}
			return array.toArray(new String[array.size()]);
		}
	}

	/**
	 * Binds Math so the expression prints 11: abs(-8) is 8, plus 6 minus 3.
	 */
	public static void main(String[] args) {

		String keyPath = "Math.abs(-8)+6-3";
		IContext cc = new InnerContextImpl();
		cc.put("Math", Math.class);
		BindingContext binding = new BindingContext();
		System.out.println(binding.binding(cc, keyPath));
	}
}
