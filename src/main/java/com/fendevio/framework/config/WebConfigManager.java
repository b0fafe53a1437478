/*
 * Loads the framework configuration once into static state and answers lookups from it. The first
 * getInstance or init call builds the singleton, whose constructor parses the configuration
 * through ConfigDigester into jasmineConfig. The global getters read sections off that root and
 * return null when loading failed. getActionConfig resolves a request path to an ActionConfig,
 * first by exact path and otherwise by wildcard matching, attaches its before and after
 * intercepts, and caches the result per path. reload clears that cache and parses again.
 */
package com.fendevio.framework.config;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.runtime.RuntimeSingleton;
import com.fendevio.runtime.parser.NullEntityResolver;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Map;

import juan.exception.JRuntimeException;

import org.apache.commons.digester.Digester;
import org.dom4j.Document;

public class WebConfigManager {

    /**
     * res.
     */
    private static WebConfigManager res;

    /**
     * configPath.
     */
    private static String configPath = "roseforj-config.xml";

    /**
     * actions.
     */
    private static Map<String, ActionConfig> actions = new Hashtable<String, ActionConfig>();

    /**
     * jasmineConfig.
     */
    private static RoseforjConfig jasmineConfig = null;

    /**
     * 初始化配置文件.
     */
    private WebConfigManager() {
        initialize();
    }

    /**
     * 实际化一个配置文件包装类.
     * 
     * @return WebConfigManager
     */
    public static WebConfigManager getInstance() {
        if (res == null) {
            res = new WebConfigManager();
        }

        return res;
    }

    /**
     * 初始化.
     */
    public static void init() {
        // Same as getInstance without returning the instance, so callers can load the
        // configuration ahead of first use.
        if (res == null) {
            res = new WebConfigManager();
        }
    }

    /**
     * 获取配置来源.
     * 
     * @return WebConfigManager
     */
    public static WebConfigManager getConfigManager() {
        // Returns null until getInstance or init has run; it never triggers loading.
        return res;
    }

    /**
     * 获取事务配置.
     * 
     * @return TransactionConfig
     */
    public TransactionConfig getTransactionConfig() {
        // jasmineConfig is null when the first parse failed; each global getter then returns null
        // instead of throwing.
        if (jasmineConfig == null) {
            return null;
        }
        return jasmineConfig.getTransactionConfig();
    }

    /**
     * 获取日志配置.
     * 
     * @return GlobalLogger
     */
    public GlobalLogger getGlobalLogger() {
        if (jasmineConfig == null) {
            return null;
        }
        return jasmineConfig.getGlobalLogger();
    }

    /**
     * 获取guice配置.
     * 
     * @return GlobalGuice
     */
    public GlobalGuice getGlobalGuice() {
        if (jasmineConfig == null) {
            return null;
        }
        return jasmineConfig.getGlobalGuice();
    }

    /**
     * 获取错误页配置.
     * 
     * @return GlobalErrorPage
     */
    public GlobalErrorPage getGlobalErrorPage() {
        if (jasmineConfig == null) {
            return null;
        }
        return jasmineConfig.getGlobalErrorPage();
    }

    /**
     * 获取forward配置.
     * 
     * @return globalForward
     */
    public GlobalForwards getGlobalForwards() {
        if (jasmineConfig == null) {
            return null;
        }
        return jasmineConfig.getGlobalForwards();
    }

    /**
     * 获取intercept配置.
     * 
     * @return globalIntercepts
     */
    public GlobalIntercepts getGlobalIntercepts() {
        if (jasmineConfig == null) {
            return null;
        }
        return jasmineConfig.getGlobalIntercepts();
    }

    /**
     * 得到注册在cmd的action.
     * 
     * @param path
     *            cmd
     * @return ActionConfig
     */
    public synchronized ActionConfig getActionConfig(String path) {
        ActionConfig config = null;
        String actionname = null;
        // A cached ActionConfig already has its intercepts attached, so returning it here keeps
        // them from being added a second time for the same path.
        if (actions.containsKey(path)) {
            return actions.get(path);
        }
        if (jasmineConfig == null) {
            return null;
        }
        // Exact lookup by path. Intercepts come from the InterceptMapping entry whose actionName
        // equals the action's name, and no matcher is passed, so the configured InterceptConfig
        // objects are attached as they are.
        config = jasmineConfig.getActionMapping().getActionConfig(path);
        if (config != null) {
            actionname = config.getName();
            InterceptMapping interceptMapping = jasmineConfig.getInterceptMapping();
            if (interceptMapping != null) {
                ActionInterceptMapping actionInterceptMapping = interceptMapping.getActionInterceptMapping(actionname);
                if (actionInterceptMapping != null) {
                    fillIntercept(config, actionInterceptMapping, null);
                }
            }
        } else {
            ActionConfig[] actionConfigs = jasmineConfig.getActionMapping().getActionConfigs();
            // With no exact path, the matcher is built over all configured actions and tries their
            // patterns against the path. The same matcher is reused below for convertParam on
            // intercept action names, classes and modules.
            ActionConfigMatcher matcher = new ActionConfigMatcher(actionConfigs);
            config = matcher.match(path);
            if (config == null) {
                // An unmatched path is an error here, unlike the null returned when no
                // configuration is loaded.
                throw new JRuntimeException("根据cmd名称：" + path + "，没找到相匹配的action，请检查配置文件或cmd名称 ！");
            }
            actionname = config.getName();
            InterceptMapping interceptMapping = jasmineConfig.getInterceptMapping();
            if (interceptMapping != null) {
                ActionInterceptMapping actionInterceptMapping = findActionInterceptMapping(config, interceptMapping, actionname, matcher);
                if (actionInterceptMapping != null) {
                    fillIntercept(config, actionInterceptMapping, matcher);
                }
            }
        }
        // Both branches cache under the requested path, so a wildcard match is worked out once per
        // distinct path until reload clears the cache.
        actions.put(path, config);
        return config;
    }

    /**
     * 获取ActionInterceptMapping.
     * 
     * @param config
     *            ActionConfig
     * @param interceptMapping
     *            InterceptMapping
     * @param actionname
     *            String
     * @param matcher
     *            ActionConfigMatcher
     * @return ActionInterceptMapping
     */
    private ActionInterceptMapping findActionInterceptMapping(
            ActionConfig config, InterceptMapping interceptMapping,
            String actionname, ActionConfigMatcher matcher) {
        ActionInterceptMapping tempActionInterceptMapping;
        // An exact name match wins. Only without one is each mapping checked: its actionName is
        // run through convertParam with this action's wildcard map and compared with the action
        // name, ignoring case. The first hit in map iteration order is returned, or null if none
        // matches.
        ActionInterceptMapping actionInterceptMapping = interceptMapping.getActionInterceptMapping(actionname);
        if (actionInterceptMapping == null) {
            ActionInterceptMapping[] mappings = interceptMapping.getActionInterceptMappings();
            for (int i = 0; i < mappings.length; i++) {
                tempActionInterceptMapping = mappings[i];
                String interceptActionName = matcher.convertParam(
                        tempActionInterceptMapping.getActionName(),
                        config.getWildcardMap());
                if (actionname.equalsIgnoreCase(interceptActionName)) {
                    actionInterceptMapping = tempActionInterceptMapping;
                    return actionInterceptMapping;
                }
            }
        } else {
            return actionInterceptMapping;
        }
        return actionInterceptMapping;
    }

    /**
     * 填充拦截器信息.
     * 
     * @param config
     *            ActionConfig
     * @param actionInterceptMapping
     *            ActionInterceptMapping
     * @param matcher
     *            ActionConfigMatcher
     */
    private void fillIntercept(ActionConfig config,
            ActionInterceptMapping actionInterceptMapping,
            ActionConfigMatcher matcher) {
        // Before intercepts are appended first, then after intercepts, each in the order
        // getInterceptConfig returns them; matcher is null for exact-path actions.
        InterceptConfig[] beforeIntercepts = actionInterceptMapping.getInterceptConfig(InterceptConfig.InvokeType_Key_Before);
        InterceptConfig[] afterIntercepts = actionInterceptMapping.getInterceptConfig(InterceptConfig.InvokeType_Key_After);
        for (InterceptConfig before : beforeIntercepts) {
            config.addBeforeIntercept(convertIntercept(before, config, matcher));
        }
        for (InterceptConfig after : afterIntercepts) {
            config.addAfterIntercept(convertIntercept(after, config, matcher));
        }
    }

    /**
     * 通配符匹配的 action 得到拦截器的副本, 其 className 与 guiceModule 已代入通配符的值;
     * 否则直接使用拦截器.
     */
    private InterceptConfig convertIntercept(InterceptConfig intercept,
            ActionConfig config, ActionConfigMatcher matcher) {
        if (matcher == null) {
            return intercept;
        }
        // A fresh copy leaves the shared configured intercept unchanged for other paths that match
        // the same pattern with different wildcard values.
        InterceptConfig copy = new InterceptConfig();
        copy.setInvokeType(intercept.getInvokeType());
        copy.setClassName(matcher.convertParam(intercept.getClassName(),
                config.getWildcardMap()));
        copy.setGuiceModule(matcher.convertParam(intercept.getGuiceModule(),
                config.getWildcardMap()));
        return copy;
    }

    /**
     * 初始化配置信息.
     */
    private void initialize() {
        Digester digester = new Digester();
        // Validation is off, and external entities are resolved through NullEntityResolver.
        digester.setValidating(false);
        digester.setEntityResolver(new NullEntityResolver());

        ConfigDigester config = new ConfigDigester();
        // Rules must be registered before the parse below.
        config.initialize(digester);

        try {
            // The file is loaded through RuntimeSingleton as a dom4j Document, then written back
            // to UTF-8 XML bytes so the digester can parse it from a stream.
            Document document = (Document) RuntimeSingleton.getTemplate(configPath,
                    3, "utf-8").getData();
            ByteArrayInputStream is = new ByteArrayInputStream(document.asXML()
                    .getBytes("utf-8"));
            // jasmineConfig is replaced only when parsing succeeds; on an exception the previous
            // value, or null on first load, stays in place.
            jasmineConfig = (RoseforjConfig) digester.parse(is);
            is.close();
            is = null;
        } catch (Exception e) {
            // Errors are logged, not thrown, so callers see a missing configuration only as null
            // from the getters and from getActionConfig.
            FendevioLog.error("配置文件错误", e);
        }
    }

    /**
     * 重新加载xml信息.
     */
    public void reload() {
        if (configPath != null) {
            // The cache is cleared first because cached ActionConfigs belong to the old
            // configuration and carry its intercepts.
            actions.clear();
            initialize();
        }
    }

}
