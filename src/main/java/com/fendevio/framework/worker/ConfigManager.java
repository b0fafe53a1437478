/*
 * Builds and serves the action registry. The first getInstance or init call constructs the single
 * instance, whose constructor scans the classpath for methods annotated with ActionMapping and
 * records one ActionConfig per mapping in the static actions map. getActionConfig looks a path up
 * in a result cache, then by exact mapping, then through a wildcard matcher built from all
 * configs, and caches what it finds. reload clears both maps and scans again.
 */
package com.fendevio.framework.worker;

import com.fendevio.framework.annotation.ActionMapping;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import juan.exception.JRuntimeException;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.scanners.Scanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

/**
 * 对象代表 config 配置，集成ActionConfig
 */
public class ConfigManager {
	/** single instance. */
	private static ConfigManager res = null;
	
	/**
	 * Result of the most recent classpath scan; initActionMapping reads it right after initialize
	 * sets it.
	 */
	private static Set<Method> actionsMethods = null;

	/** The action mapping list. */
	private static Map<String,ActionConfig> actions = new Hashtable<String,ActionConfig>();
	
	/** Cache of resolved action mappings. */
	private static Map<String,ActionConfig> matcherActions = new Hashtable<String,ActionConfig>();

	private ConfigManager() {
		initialize();
	}

	/**
	 * get the single instance.
	 */
	public static ConfigManager getInstance() {
		if (res == null)
			res = new ConfigManager();
		return res;
	}
	
	/**
	 * create the single instance if it does not exist yet.
	 */
	public static void init() {
		if (res == null)
			res = new ConfigManager();
	}
	
	/**
	 * get the single instance, may be null if not yet initialized.
	 */
	public static ConfigManager getConfigManager() {
		// Unlike getInstance this never creates the instance, so it returns null before init or
		// getInstance has run.
		return res;
	}

	/**
     * 通过映射路径获取Action配置信息
     * 
     * @param mapping 映射路径
     * @return Action配置信息
     */
	public ActionConfig getActionConfig(String mapping) {
		// Exact and wildcard results are both cached under the requested path, so a path goes
		// through the matcher at most once until reload.
		if(matcherActions.containsKey(mapping))
			return matcherActions.get(mapping);
		ActionConfig config = actions.get(mapping);
		if(config == null){
			// A fresh matcher is compiled from every registered config on each cache miss; the
			// order comes from the Hashtable's values, so when two wildcard patterns fit, which
			// one wins depends on that order.
			ActionConfig[] actionConfigs = new ActionConfig[actions.size()];
			actions.values().toArray(actionConfigs);
			ActionMappingMatcher matcher = new ActionMappingMatcher(actionConfigs);
			config = matcher.match(mapping);
			// An unmatched path throws JRuntimeException and is not cached, so it is searched
			// again on every call.
			if(config == null)
				throw new JRuntimeException("根据cmd名称：" + mapping + "，没找到相匹配的action，请检查配置文件或cmd名称 ！");
		}
		matcherActions.put(mapping, config);
		return config;
	}

	/**
	 * 初始化Actions
	 */
	private void initialize() {
		//扫描类路径下所有被ActionMapping注解的方法
		ConfigurationBuilder cb = new ConfigurationBuilder();
		// Scans every URL of the current classpath with only the method-annotation scanner, so
		// only annotated methods are indexed.
		cb.setUrls(ClasspathHelper.getUrlsForCurrentClasspath());
		cb.setScanners(new Scanner[]{new MethodAnnotationsScanner()});
		Reflections reflections = new Reflections(cb);
		actionsMethods = reflections.getMethodsAnnotatedWith(ActionMapping.class);
		
		initActionMapping();
	}
	
	private void initActionMapping()
	{
		for(Method method : actionsMethods){
			ActionConfig ac = new ActionConfig();
			ActionMapping am = method.getAnnotation(ActionMapping.class);
			ac.setMapping(am.mapping());
			ac.setWeight(am.weight());
			ac.setNeedTransaction(am.needTransaction());
			ac.setMethod(method);
			ac.setClassName(method.getDeclaringClass());
			// 同一映射路径下保留权重较高者
			if(actions.containsKey(ac.getMapping()))
			{
				int weight = actions.get(ac.getMapping()).getWeight();
				if(weight < ac.getWeight())
				{
					actions.put(ac.getMapping(), ac);
				}
			}
			else
				actions.put(ac.getMapping(), ac);
		}
	}
	
	public void reload(){
		// Both maps are static; clearing them before the rescan drops stale cached matches
		// together with removed mappings.
		actions.clear();
		matcherActions.clear();
		initialize();
	}
}
