/*
 * Runs an action request: the path is cut at its last dot and looked up in the static
 * ConfigManager, and an instance of the configured class comes from a lazily built, static Guice
 * injector, or from plain reflection if no injector is returned. The action then runs through
 * doAction, or through a reflective call that passes the context as its only argument when the
 * config names a method.
 */
package com.fendevio.framework.action;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.fendevio.framework.worker.ActionConfig;
import com.fendevio.framework.worker.ConfigManager;
import com.fendevio.view.context.IContext;

import juan.util.ReflectionUtil;
import juan.util.RequestUtils;

public class JsaAction {
    private static ConfigManager res = ConfigManager.getConfigManager();
    
    /**
     * 构造函数
     * 
     */
    public JsaAction() {
        initResource();
    }
    
    /**
     * 执行入口函数
     * @param actionpath 操作路径
     * @param context 通信context
     * @throws Exception
     */
    public void execute(String actionpath, IContext context) throws Exception {

        ActionConfig config = getActionConfig(actionpath);
        IAction action = getAction(config);
        // A null or an empty method name both select doAction; any other name must match a method
        // on the action that takes the context.
        if (config.getMethod() == null || config.getMethod().equals("")) {
            action.doAction(context);
        }
        else {
            ReflectionUtil
                    .invokeMethod(action, config.getMethod(), new Object[] { context });
        }

    }

    /**
     * 获取业务处理配置
     * @param actionpath 操作路径
     * @return 配置对象
     */
    private ActionConfig getActionConfig(String actionpath) {
        // Cuts at the last dot anywhere in the path: "user/save.do" becomes "user/save", and a
        // path with no dot is used whole.
        int index = actionpath.lastIndexOf('.');
        if (index < 0) {
            index = actionpath.length();
        }
        actionpath = actionpath.substring(0, index);
        return res.getActionConfig(actionpath);
    }

    /**
     * 获取业务逻辑接口
     * @param config 配置对象
     * @return 业务逻辑接口
     * @throws Exception
     */
    private IAction getAction(ActionConfig config) throws Exception {
        IAction action = null;
        if (getGlobalInjector() == null) {
            action = (IAction) config.getClassName()
                    .newInstance();
        }
        else {

            // Guice decides from the class's binding scope whether this yields a new object or a
            // shared one.
            action = (IAction) getGlobalInjector().getInstance(
                    config.getClassName());
        }
        return action;
    }

    /**
     * 初始化配置资源
     * 
     */
    public static void initResource() {
        // Checked again under the class lock so that concurrent constructors assign the manager at
        // most once, and only when the static initializer left it null.
        if (res == null) {
            synchronized (JsaAction.class) {
                if (res == null) {
                    res = ConfigManager.getInstance();
                }
            }
        }
    }

    private static Injector injector = null;

    /**
     * 初始化guice注入信息
     * @return guice注入对象
     * @throws Exception
     */
    private Injector getGlobalInjector() throws Exception  {
        if (injector == null) {
            Stage stage = Stage.DEVELOPMENT;
            String tStage = "";
            String tModuleClass = "";
            // PRODUCTION is chosen only for a non-empty stage name other than "development" in any
            // letter case; otherwise the stage stays DEVELOPMENT.
            if (null != tStage && !tStage.equals("")
                    && !tStage.equalsIgnoreCase("development")) {
                stage = Stage.PRODUCTION;
            }
            synchronized (JsaAction.class) {
                // Checked again under the lock so that threads which raced past the first check
                // build only one injector, which every later call then reuses.
                if (injector == null) {
                    if (null != tModuleClass && !tModuleClass.equals("")) {

                        Module guiceModule = (Module) RequestUtils
                                .applicationInstance(tModuleClass);
                        injector = Guice.createInjector(stage, guiceModule);
                    }
                    else {
                        injector = Guice.createInjector(stage);
                    }
                }
            }
        }

        return injector;
    }

}
