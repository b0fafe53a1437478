package com.fendevio.view.binding;

import com.fendevio.view.context.IContext;

/**
 * <p>绑定指令</p>
 * <p>外部对象绑定框架，实现对上下文的控制解析</p>
 */
public interface IBinding {

	// 左括弧
	public static final char LEFT_BRACKET = '(';

	// 右括弧
	public static final char RIGHT_BRACKET = ')';

	// 点
	public static final char DOT = '.';

	// 参数分割符号
	public static final char ARG_SPLIT = ',';

	/**
	 * <p>上下文绑定方法</p>
	 * @param context {@link IContext}
	 * @param keyPath {@link String}
	 * @return {@link Object}
	 */
	public Object binding(IContext context, String keyPath);
	
}
