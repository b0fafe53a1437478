/*
 * Registers Commons Digester rules that turn a roseforj-config XML document into a RoseforjConfig
 * object graph. initialize must be called on a Digester before parse, which then returns the root
 * bean. For each section element a bean is created and pushed on the stack. Nested elements get
 * their own beans, with the listed attributes copied onto same-named properties, and when an
 * element closes its bean is passed to the enclosing one through a set or add method. Action-level
 * and global forwards and intercepts use different patterns, so the same ForwardConfig and
 * InterceptConfig types end up under different parents.
 */
package com.fendevio.framework.config;

import org.apache.commons.digester.Digester;

public class ConfigDigester
{

    public ConfigDigester()
    {
    }

    /**
     * 初始化配置文件信息.
     * 
     * @param digester Digester
     */
    public void initialize(Digester digester)
    {
        // Only registers rules and reads no XML. The class holds no state, so one instance can
        // configure several digesters.
        initRoseForJConfig(digester);
    }
    
    /**
     * 初始化RoseForJConfig对象.
     * 
     * @param digester Digester
     */
    private void initRoseForJConfig(Digester digester)
    {
        
        // The root bean is pushed first and stays on the stack for the whole document, which is
        // why digester.parse returns it; each section below hands its bean to it through a setter.
        digester.addObjectCreate("roseforj-config", RoseforjConfig.class);

        // Each section's create rule is registered before its SetNext rule on the same pattern.
        // Digester fires end rules in reverse registration order, so SetNext passes the finished
        // bean to its parent before the create rule pops it off the stack.
        initActionMapping(digester);
        // When the file holds several action-mappings elements, RoseforjConfig.setActionMapping
        // keeps the first ActionMapping and copies the later ones' ActionConfigs into it rather
        // than replacing it.
        digester.addSetNext("roseforj-config/action-mappings", "setActionMapping");

        initInterceptMapping(digester);
        // A repeated intercept-mappings element is merged the same way, by
        // RoseforjConfig.setInterceptMapping.
        digester.addSetNext("roseforj-config/intercept-mappings",
                "setInterceptMapping");

        initTransactionConfig(digester);
        // The setters for this and the later sections just assign a field, so if such a section
        // appears twice the last one parsed wins.
        digester.addSetNext("roseforj-config/transaction",
                "setTransactionConfig");

        initGlobalLogger(digester);
        digester.addSetNext("roseforj-config/global-logger",
                "setGlobalLogger");
        
        initGlobalGuice(digester);
        digester.addSetNext("roseforj-config/global-guice",
                "setGlobalGuice");
        
        initGlobalErrorPage(digester);
        digester.addSetNext("roseforj-config/global-errorpage",
                "setGlobalErrorPage");
        
        initGlobalForwards(digester);
        digester.addSetNext("roseforj-config/global-forwards",
                "setGlobalForwards");
        
        initGlobalIntercepts(digester);
        digester.addSetNext("roseforj-config/global-intercepts",
                "setGlobalIntercepts");
        
    }
    
    /**
     * 初始化ActionMapping类信息.
     * 
     * @param digester Digester
     */
    private void initActionMapping(Digester digester)
    {
        // The ActionMapping stays on top of the stack while its action children are parsed, so
        // each action's addActionConfig call lands on it.
        digester.addObjectCreate("roseforj-config/action-mappings",
                ActionMapping.class);

        initActionConfig(digester);
        digester.addSetNext("roseforj-config/action-mappings/action",
                "addActionConfig");
    }

    /**
     * 初始化ActionConfig类信息.
     * 
     * @param digester Digester
     */
    private void initActionConfig(Digester digester)
    {
        // One ActionConfig is created per action element; the forward rules sit one level deeper,
        // so each forward is attached to the action that encloses it.
        digester.addObjectCreate("roseforj-config/action-mappings/action",
                ActionConfig.class);

        initForwardConfig(digester);
        digester.addSetNext("roseforj-config/action-mappings/action/forward",
                "addForwardConfig");

        // Attribute rules for action fire when the element opens, right after the ActionConfig is
        // pushed, so name and path are set before nested forwards and the final addActionConfig
        // run.
        digester.addSetProperties("roseforj-config/action-mappings/action",
                "name", "name");
        digester.addSetProperties("roseforj-config/action-mappings/action",
                "path", "path");
        digester.addSetProperties("roseforj-config/action-mappings/action",
                "method", "method");
        digester.addSetProperties("roseforj-config/action-mappings/action",
                "className", "className");
        digester.addSetProperties("roseforj-config/action-mappings/action",
                "guiceModule", "guiceModule");
        digester.addSetProperties("roseforj-config/action-mappings/action",
                "needTransaction", "needTransaction");
    }

    /**
     * 初始化ForwardConfig类信息.
     * 
     * @param digester Digester
     */
    private void initForwardConfig(Digester digester)
    {
        // Forwards under an action get their own ForwardConfig and go to that ActionConfig's
        // addForwardConfig; global forwards use a separate pattern further down.
        digester.addObjectCreate("roseforj-config/action-mappings/action/forward",
                ForwardConfig.class);

        digester.addSetProperties(
                "roseforj-config/action-mappings/action/forward", "name",
                "name");
        digester.addSetProperties(
                "roseforj-config/action-mappings/action/forward", "path",
                "path");
        digester.addSetProperties(
                "roseforj-config/action-mappings/action/forward", "redirect",
                "redirect");
    }

    
    /**
     * 初始化InterceptMapping类信息.
     * 
     * @param digester Digester
     */
    private void initInterceptMapping(Digester digester)
    {
        // One InterceptMapping collects every action-intercept element of the section.
        digester.addObjectCreate("roseforj-config/intercept-mappings",
                InterceptMapping.class);

        initActionInterceptMapping(digester);
        digester.addSetNext("roseforj-config/intercept-mappings/action-intercept",
                "addActionInterceptMapping");
    }

    /**
     * 初始化ActionInterceptMapping类信息.
     * 
     * @param digester Digester
     */
    private void initActionInterceptMapping(Digester digester)
    {
        digester.addObjectCreate("roseforj-config/intercept-mappings/action-intercept",
                ActionInterceptMapping.class);

        // actionName is copied when action-intercept opens, before its intercepts are parsed and
        // before addActionInterceptMapping keys the InterceptMapping by it at the element's end.
        digester.addSetProperties("roseforj-config/intercept-mappings/action-intercept",
                "actionName", "actionName");

        initInterceptConfig(digester);
        digester.addSetNext("roseforj-config/intercept-mappings/action-intercept/intercept",
                "addInterceptConfig");
    }

    /**
     * 初始化InterceptConfig类信息.
     * 
     * @param digester Digester
     */
    private void initInterceptConfig(Digester digester)
    {
        // Each intercept here is added to its enclosing ActionInterceptMapping; its invokeType
        // attribute decides whether WebConfigManager.fillIntercept treats it as a before or an
        // after intercept.
        digester.addObjectCreate("roseforj-config/intercept-mappings/action-intercept/intercept",
                InterceptConfig.class);

        digester.addSetProperties("roseforj-config/intercept-mappings/action-intercept/intercept",
                "invokeType", "invokeType");
        digester.addSetProperties("roseforj-config/intercept-mappings/action-intercept/intercept",
                "className", "className");
        digester.addSetProperties("roseforj-config/intercept-mappings/action-intercept/intercept",
                "guiceModule", "guiceModule");
    }

    /**
     * 初始化TransactionConfig类信息.
     * 
     * @param digester Digester
     */
    private void initTransactionConfig(Digester digester)
    {
        // transaction, global-logger, global-guice and global-errorpage are flat: one bean per
        // element with attributes only and no nested rules.
        digester.addObjectCreate("roseforj-config/transaction",
                TransactionConfig.class);

        digester.addSetProperties("roseforj-config/transaction",
                "className", "className");
        digester.addSetProperties("roseforj-config/transaction",
                "guiceModule", "guiceModule");
        digester.addSetProperties("roseforj-config/transaction",
                "jndi", "jndi");
    }

    /**
     * 初始化 GlobalLogger类信息.
     * 
     * @param digester Digester
     */
    private void initGlobalLogger(Digester digester)
    {
        digester.addObjectCreate("roseforj-config/global-logger",
                GlobalLogger.class);

        digester.addSetProperties("roseforj-config/global-logger",
                "className", "className");
        digester.addSetProperties("roseforj-config/global-logger",
		        "guiceModule", "guiceModule");	
    }
    
    /**
     * 初始化 GlobalGuice类信息.
     * 
     * @param digester Digester
     */
    private void initGlobalGuice(Digester digester)
    {
        digester.addObjectCreate("roseforj-config/global-guice",
                GlobalGuice.class);

        digester.addSetProperties("roseforj-config/global-guice",
                "module", "module");    
        digester.addSetProperties("roseforj-config/global-guice",
                "stage", "stage");
    }
    
    /**
     * 初始化GlobalErrorPage类信息.
     * 
     * @param digester Digester
     */
    private void initGlobalErrorPage(Digester digester)
    {
        digester.addObjectCreate("roseforj-config/global-errorpage",
                GlobalErrorPage.class);

        digester.addSetProperties("roseforj-config/global-errorpage",
                "path", "path");
    }
    
    /**
     * 初始化GlobalForwards类信息.
     * 
     * @param digester Digester
     */
    private void initGlobalForwards(Digester digester)
    {
        // GlobalForwards is only a container; each nested forward is built by the rules below and
        // added with addForwardConfig.
        digester.addObjectCreate("roseforj-config/global-forwards",
                GlobalForwards.class);
        
        initGlobalForwardConfig(digester);
        digester.addSetNext("roseforj-config/global-forwards/forward",
                "addForwardConfig");
    } 
    
    /**
     * 初始化ForwardConfig类信息.
     * 
     * @param digester Digester
     */
    private void initGlobalForwardConfig(Digester digester)
    {
        // Same attributes as an action's forward, but matched under global-forwards, so these
        // ForwardConfigs go to GlobalForwards and not to any ActionConfig.
        digester.addObjectCreate("roseforj-config/global-forwards/forward",
                ForwardConfig.class);

        digester.addSetProperties("roseforj-config/global-forwards/forward", "name",
                "name");
        digester.addSetProperties("roseforj-config/global-forwards/forward", "path",
                "path");
        digester.addSetProperties("roseforj-config/global-forwards/forward", "redirect",
                "redirect");
    }
    
    /**
     * 初始化GlobalIntercepts类信息.
     * 
     * @param digester Digester
     */
    private void initGlobalIntercepts(Digester digester)
    {
        digester.addObjectCreate("roseforj-config/global-intercepts",
                GlobalIntercepts.class);
        
        initGlobalInterceptConfig(digester);
        // GlobalIntercepts.addInterceptConfig sorts each intercept by invokeType, which is already
        // set because the attribute rules fire when the intercept element opens.
        digester.addSetNext("roseforj-config/global-intercepts/intercept",
                "addInterceptConfig");
    }
    
    /**
     * 初始化InterceptConfig类信息.
     * 
     * @param digester Digester
     */
    private void initGlobalInterceptConfig(Digester digester)
    {
        // A separate pattern from the action-level intercept, so global intercepts attach to
        // GlobalIntercepts instead of an ActionInterceptMapping.
        digester.addObjectCreate("roseforj-config/global-intercepts/intercept",
                InterceptConfig.class);

        digester.addSetProperties("roseforj-config/global-intercepts/intercept",
                "invokeType", "invokeType");
        digester.addSetProperties("roseforj-config/global-intercepts/intercept",
                "className", "className");
        digester.addSetProperties("roseforj-config/global-intercepts/intercept",
                "guiceModule", "guiceModule");
    }
    
    /**
     * @param args String[]
     */
    public static void main(String[] args)
    {
        ConfigDigester config = new ConfigDigester();
        // The file is parsed without DTD validation.
        Digester digester = new Digester();
        digester.setValidating(false);

        config.initialize(digester);

        RoseforjConfig  roseforjConfig = null;

        try
        {
            String configFile = "e:\\FrameworkForJ\\Rose4J\\src\\roseforj-config.xml";
            
            // parse returns the bottom object of the stack, the RoseforjConfig created for the
            // root element, hence the cast.
            roseforjConfig = (RoseforjConfig) digester.parse(configFile);
        }
        catch (Exception e)
        {
            // Any parse or I/O error is only printed, and roseforjConfig then stays null.
            e.printStackTrace();
        }
    }

}
