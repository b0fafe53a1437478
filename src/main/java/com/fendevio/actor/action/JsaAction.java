/*
 * Looks up an action path's config, creates the configured action class and runs it with the given
 * context. The action is created through a shared Guice injector, or by reflection when no
 * injector is available. It runs either through doAction or through the method named in the
 * config. The injector is built once, shared by all instances, and guarded by double-checked
 * locking on the class.
 */
package com.fendevio.actor.action;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.fendevio.framework.action.IAction;
import com.fendevio.framework.worker.ActionConfig;
import com.fendevio.framework.worker.ConfigManager;
import com.fendevio.view.context.IContext;

import juan.util.ReflectionUtil;
import juan.util.RequestUtils;

public class JsaAction implements IAction{
    /**
     * Set when the class loads; initResource only falls back to ConfigManager.getInstance() if
     * this is still null.
     */
    private static ConfigManager res=ConfigManager.getConfigManager();
    private static volatile Injector injector=null;
    /**
     * 这个 JsaAction 里的 context 是按 actionName 取的配置文件，创建 Action 实例来作出实际操作，里面的初始化对象是由 guice 获取的。
     */
    public JsaAction() {
        initResource();
    }
    /**
     * An empty or null configured method name means doAction(context); otherwise that method is
     * called by reflection with the context as its only argument.
     */
    public void execute(String actionpath,IContext context) throws Exception{
        ActionConfig config = getActionConfig(actionpath);
        IAction action = getAction(config);
        if(config.getMethod()==null || config.getMethod().equals("")){
            action.doAction(context);
        }else{
            ReflectionUtil.invokeMethod(action, config.getMethod(), new Object[]{context});
        }
    }
    
    /**
     * Does nothing; this class does its work only through execute.
     */
    public void doAction(IContext ctx) throws Exception {
        
    }
    
    private ActionConfig getActionConfig(String actionpath){
        // The part after the last dot is dropped. For example, "user.login.do" looks up
        // "user.login". A path with no dot is used whole.
        int index = actionpath.lastIndexOf('.');
        if (index < 0) {
            index = actionpath.length();
        }
        actionpath= actionpath.substring(0 ,index);
        
        return res.getActionConfig(actionpath);
    }
    
    private IAction getAction(ActionConfig config) throws Exception{
        IAction action=null;
        if(getGlobalInjector()==null) {
            action=(IAction) config.getClassName().newInstance();
        }else{
            action =(IAction)getGlobalInjector().getInstance(config.getClassName());
        }
        return action;
    }
    
    /**
     * 初始化各类配置文件
     */
    public static void initResource(){
        // Double-checked so concurrent constructors create the config manager at most once.
        if(res==null)
        synchronized(JsaAction.class){
            if(res==null){
                res = ConfigManager.getInstance();
            }
        }
    }
    /**
     * With tStage and tModuleClass both empty as set here, the stage stays DEVELOPMENT and the
     * injector is built with no modules.
     */
    private Injector getGlobalInjector() throws Exception{
        if(injector==null){
            Stage stage = Stage.DEVELOPMENT;
            String tStage ="";
            String tModuleClass ="";
            if (null != tStage && !tStage.equals("") && !tStage.equalsIgnoreCase("development")) {
                stage = Stage.PRODUCTION;
            }
            synchronized(JsaAction.class){
                if(injector==null){
                    if (null != tModuleClass &&!tModuleClass.equals("")) {
                        Module guiceModule = (Module) RequestUtils.applicationInstance(tModuleClass);
                        injector = Guice.createInjector(stage, guiceModule);
                    } else {
                        injector = Guice.createInjector(stage);
                    }
                }
            }
        }
        return injector;
    }
}
