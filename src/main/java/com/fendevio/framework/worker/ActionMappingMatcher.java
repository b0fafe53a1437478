/*
 * Matches request paths against action mappings that contain '*', using the Struts WildcardHelper.
 * The constructor compiles each such mapping, with any leading '/' removed, into an int pattern
 * and keeps it with its config in array order. match strips the request's leading '/' the same
 * way, tries the patterns in that order, and returns a copy of the first matching config with its
 * mapping set to the request path and the captured values attached. convertParam substitutes those
 * captured values into "{n}" placeholders.
 */
package com.fendevio.framework.worker;

import com.fendevio.actor.log.FendevioLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.util.WildcardHelper;

/**
 * <p>
 * Title: 对Action Mapping 的匹配程序
 * <p>
 * Description: 将请求路径与带通配符的 Action 映射进行匹配
 */
public class ActionMappingMatcher implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and shared by all matchers; the shown code uses it only to compile and match
	 * patterns.
	 */
	private static final WildcardHelper wildcard = new WildcardHelper();

	/**
	 * 预编译的路径
	 */
	private List<Mapping> compiledPaths = new ArrayList<Mapping>();

	/**
	 * 初始化 路径编译
	 * 
	 * @param configs
	 */
	public ActionMappingMatcher(ActionConfig configs[]) {
		for (int x = 0; x < configs.length; x++) {
			String path = configs[x].getMapping();
			// Mappings without '*' are skipped here; ConfigManager finds those by exact key before
			// it builds a matcher.
			if ((path != null) && (path.indexOf('*') > -1)) {
				if ((path.length() > 0) && (path.charAt(0) == '/')) {
					path = path.substring(1);
				}
				FendevioLog.debug("Compiling action config path '" + path + "'");
				int pattern[] = wildcard.compilePattern(path);
				compiledPaths.add(new Mapping(pattern, configs[x]));
			}
		}
	}

	/**
	 * 匹配
	 * 
	 * @param path
	 * @return
	 */
	public ActionConfig match(String path) {
		ActionConfig config = null;
		// With no wildcard mappings, null is returned at once and path is not read.
		if (compiledPaths.size() > 0) {
			FendevioLog
					.debug("Attempting to match '" + path + "' to a wildcard pattern");
			if ((path.length() > 0) && (path.charAt(0) == '/')) {
				path = path.substring(1);
			}
			// One map is filled by the matching pattern and then handed to the returned config, so
			// each call needs its own map.
			Map vars = new HashMap();
			for (Iterator i = compiledPaths.iterator(); i.hasNext();) {
				Mapping m = (Mapping) i.next();
				if (wildcard.match(vars, path, m.getPattern())) {
					// The returned config is a copy, so setting the path and wildcard map on it
					// leaves the compiled mapping's config unchanged.
					config = convertActionConfig(path, m.getActionConfig(), vars);
					config.setWildcardMap(vars);
					break;
				}
			}
		}
		return config;
	}

	/**
	 * 转成action config 类型
	 * 
	 * @param path
	 * @param orig
	 * @param vars
	 * @return
	 */
	protected ActionConfig convertActionConfig(String path,
			ActionConfig orig, Map vars) {
		ActionConfig config = null;
		try {
			config = (ActionConfig) BeanUtils.cloneBean(orig);
		} catch (Exception ex) {
			FendevioLog.error(
					"Unable to clone action config, recommend not using wildcards", ex);
			return null;
		}
		config.setMapping(path);
		return config;
	}

	/**
	 * 转换参数
	 * 
	 * @param val
	 * @param vars
	 * @return
	 */
	public String convertParam(String val, Map vars) {
		if (val == null) {
			return null;
		}
		// Text without '{' is returned as it is, and vars is not read.
		if (val.indexOf("{") == -1) {
			return val;
		}
		// A three-character template whose middle character is swapped for each key, so each key
		// matches "{k}" with k its first character; a key such as "10" would stand for "{1}".
		StringBuffer key = new StringBuffer("{0}");
		StringBuffer ret = new StringBuffer(val);
		Iterator i = vars.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			key.setCharAt(1, ((String) entry.getKey()).charAt(0));
			String keyTmp = key.toString();
			int x;
			while ((x = ret.toString().indexOf(keyTmp)) > -1) {
				// Replaces every occurrence, searching again from the start each time: with vars
				// {"1"="list"}, "/{1}.jsp" becomes "/list.jsp".
				ret.replace(x, x + 3, (String) entry.getValue());
			}
		}
		return ret.toString();
	}

	/**
	 * 内部类 Mapping
	 */
	private class Mapping implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Pairs a compiled pattern with the config it came from; both are held by reference.
		 */
		public Mapping(int pattern[], ActionConfig config) {
			this.pattern = pattern;
			this.config = config;
		}
		public int[] getPattern() {
			return this.pattern;
		}
		public ActionConfig getActionConfig() {
			return this.config;
		}
		private int pattern[];
		private ActionConfig config;
	}

}
