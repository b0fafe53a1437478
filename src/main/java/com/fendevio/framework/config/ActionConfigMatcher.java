/*
 * Turns wildcard action paths into a lookup. The constructor compiles each config path that holds
 * '*'. match strips a leading slash and tries the compiled patterns in order. convertActionConfig
 * clones the first hit and fills its fields and forwards with the captured values, using the
 * worker matcher's convertParam. The compiled list is built once and only read afterwards.
 */
package com.fendevio.framework.config;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.framework.worker.ActionMappingMatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.util.WildcardHelper;

/**
 * <p>
 * Title: 对 ActionConfig 的匹配程序
 * <p>
 * Description: 将请求路径与带通配符的 action path 进行匹配, 匹配结果是一份副本, 其 name、className、
 * method、guiceModule 与各 forward 的 path 中的 {n} 已替换为通配符的值
 */
public class ActionConfigMatcher implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final WildcardHelper wildcard = new WildcardHelper();

    /**
     * {n} 的替换规则与 worker 的匹配程序相同.
     */
    private static final ActionMappingMatcher params = new ActionMappingMatcher(
            new com.fendevio.framework.worker.ActionConfig[0]);

    /**
     * 预编译的路径, 按 configs 的顺序.
     */
    private List<Object[]> compiledPaths = new ArrayList<Object[]>();

    public ActionConfigMatcher(ActionConfig[] configs) {
        for (ActionConfig config : configs) {
            String path = config.getPath();
            // Paths without '*' are left out, so match never returns such a config; a null path is
            // skipped too.
            if ((path != null) && (path.indexOf('*') > -1)) {
                if ((path.length() > 0) && (path.charAt(0) == '/')) {
                    path = path.substring(1);
                }
                FendevioLog.debug("Compiling action config path '" + path + "'");
                compiledPaths.add(new Object[] { wildcard.compilePattern(path), config });
            }
        }
    }

    /**
     * 匹配, 第一个匹配的 action 胜出; 没有匹配时返回 null.
     */
    public ActionConfig match(String path) {
        if ((path.length() > 0) && (path.charAt(0) == '/')) {
            path = path.substring(1);
        }
        for (Object[] m : compiledPaths) {
            // A fresh map for each pattern keeps the captures of a failed attempt out of the next
            // one.
            Map<String, Object> vars = new HashMap<String, Object>();
            if (wildcard.match(vars, path, (int[]) m[0])) {
                return convertActionConfig(path, (ActionConfig) m[1], vars);
            }
        }
        return null;
    }

    /**
     * 复制 action 并代入通配符的值.
     */
    protected ActionConfig convertActionConfig(String path, ActionConfig orig, Map<String, Object> vars) {
        ActionConfig config = null;
        try {
            // Cloning leaves the shared original unmodified; if cloning fails, the caller gets
            // null, the same as no match.
            config = (ActionConfig) BeanUtils.cloneBean(orig);
        } catch (Exception ex) {
            FendevioLog.error("Unable to clone action config, recommend not using wildcards", ex);
            return null;
        }
        config.setPath(path);
        config.setName(convertParam(orig.getName(), vars));
        config.setClassName(convertParam(orig.getClassName(), vars));
        config.setMethod(convertParam(orig.getMethod(), vars));
        config.setGuiceModule(convertParam(orig.getGuiceModule(), vars));
        // Each forward is rebuilt as a new ForwardConfig, so its path gets the substituted values
        // while the original forward stays untouched.
        for (ForwardConfig forward : orig.findForwardConfigs()) {
            ForwardConfig copy = new ForwardConfig();
            copy.setName(forward.getName());
            copy.setPath(convertParam(forward.getPath(), vars));
            copy.setRedirect(forward.getRedirect());
            config.addForwardConfig(copy);
        }
        config.setWildcardMap(vars);
        return config;
    }

    /**
     * 转换参数: 把 val 中的 {n} 换成第 n 个通配符的值.
     */
    public String convertParam(String val, Map<String, Object> vars) {
        return params.convertParam(val, vars);
    }
}
