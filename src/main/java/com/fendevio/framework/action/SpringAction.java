/*
 * Runs an action request with action objects taken from a global Spring application context. The
 * path is cut at its last dot and looked up in the static ConfigManager. The action runs through
 * doAction when the config names no method; otherwise a reflective call runs it with the context
 * as its only argument.
 */
package com.fendevio.framework.action;

import com.fendevio.framework.spring.GlobalApplicationContext;
import com.fendevio.framework.worker.ActionConfig;
import com.fendevio.framework.worker.ConfigManager;
import com.fendevio.view.context.IContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import juan.util.ReflectionUtil;

import org.springframework.context.ApplicationContext;

/**
 * 业务逻辑处理父类，spring版本
 * 
 */
public class SpringAction {
    private static ConfigManager res = ConfigManager.getConfigManager();

    /**
     * 构造函数
     * 
     */
    public SpringAction() {
        initResource();
    }

    /**
     * 执行入口函数
     * @param actionpath 操作路径
     * @param context 通信context
     * @throws Exception
     */
    public void execute(String actionpath, IContext context) throws Exception {
        ActionConfig clonedConfig = getActionConfig(actionpath);
        IAction action = getAction(clonedConfig);
        // Only a null method selects doAction; an empty string is passed to the reflective call as
        // a method name.
        if(clonedConfig.getMethod() == null) {
            action.doAction(context);
        } else {
            ReflectionUtil.invokeMethod(action, clonedConfig.getMethod(), new Object[]{context});
        }
    }
    
    /**
     * 获取业务处理配置
     * @param actionpath 操作路径
     * @return 配置对象
     */
    private ActionConfig getActionConfig(String actionpath) {
        int index = actionpath.lastIndexOf('.');
        if (index < 0) {
            index = actionpath.length();
        }
        actionpath = actionpath.substring(0, index);
        return res.getActionConfig(actionpath);
    }

    /**
     * Caches beans by class name for the life of the class, so once a bean is fetched the same
     * instance serves every later request, whatever its scope in Spring.
     */
    private static Map<String, IAction> actions = new ConcurrentHashMap<String, IAction>();

    /**
     * 获取业务逻辑接口
     * @param config 配置对象
     * @return 业务逻辑接口
     * @throws Exception
     */
    private IAction getAction(ActionConfig config) throws Exception {
        IAction action = null;
        // Without a Spring context, each call builds a new instance reflectively and nothing is
        // cached.
        if (getGlobalApplicationContext() == null) {
            action = (IAction) config.getClassName()
                    .newInstance();
        }
        else {
            action = actions.get(config.getClassName().getName());
            if (null == action) {
                action = (IAction) getGlobalApplicationContext().getBean(
                        config.getClassName());
                actions.put(config.getClassName().getName(), action);
            }
        }
        return action;
    }

    /**
     * 初始化资源
     * 
     */
    public static void initResource() {
        // Assigns the manager only if the static initializer left it null, checking again under
        // the class lock.
        if (res == null) {

            synchronized (SpringAction.class) {
                if (res == null) {
                    res = ConfigManager.getInstance();
                }
            }

        }
    }

    private ApplicationContext getGlobalApplicationContext() {
        return GlobalApplicationContext.getApplicationContext();
    }
}
