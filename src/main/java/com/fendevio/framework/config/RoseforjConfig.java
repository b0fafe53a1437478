package com.fendevio.framework.config;

import com.fendevio.actor.log.FendevioLog;

import java.io.Serializable;

/**
 * Root of the parsed configuration. Digester calls each setter once per matching top-level
 * element.
 */
public class RoseforjConfig implements Serializable{

    /**
     * The version identifier for this Serializable class.  Increment only
     * if the <i>serialized</i> form of the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * actionMapping.
     */
    private ActionMapping actionMapping = null;

    /**
     * InterceptMapping.
     */
    private InterceptMapping interceptMapping = null;

    /**
     * transactionConfig.
     */
    private TransactionConfig transactionConfig = null;
    
    /**
     * GlobalLogger.
     */
    private GlobalLogger globalLogger = null;
    
    /**
     * guice.
     */
    private GlobalGuice globalGuice = null;
    
    /**
     * ErrorPage.
     */
    private GlobalErrorPage globalErrorPage = null;
    
    /**
     * GlobalForward.
     */
    private GlobalForwards globalForwards = null;
    
    /**
     * globalIntercepts.
     */
    private GlobalIntercepts globalIntercepts = null;
    
    /**
     * 获取ActionMapping.
     * 
     * @return ActionMapping
     */
    public ActionMapping getActionMapping() {
        return actionMapping;
    }

    /**
     * 设置ActionMapping.
     * 
     * @param actionMapping
     *            ActionMapping
     */
    public void setActionMapping(ActionMapping actionMapping) {
        // The first call keeps the given instance. Later calls copy their action configs into it,
        // so several action-mappings blocks merge into one. A null argument on a later call throws
        // NullPointerException.
        if(this.actionMapping == null) {
            this.actionMapping = actionMapping;
            FendevioLog.debug("Jasmine-config begin initial ActionMapping\n");            
        } else {
            FendevioLog.debug("Jasmine-config begin add ActionMapping\n");
            for (int i = 0; i < actionMapping.getActionConfigs().length; i++){
                this.actionMapping.addActionConfig(actionMapping.getActionConfigs()[i]);
            }
        }
    }

    /**
     * getInterceptMapping.
     * 
     * @return InterceptMapping
     */
    public InterceptMapping getInterceptMapping() {
        return interceptMapping;
    }

    /**
     * 设置InterceptMapping.
     * @param interceptMapping InterceptMapping
     */
    public void setInterceptMapping(InterceptMapping interceptMapping) {
        // Same merge rule as for actions, except that a later block with an existing actionName
        // replaces the earlier mapping.
        if(this.interceptMapping == null) {
            this.interceptMapping = interceptMapping;
            FendevioLog.debug("Jasmine-config begin initial InterceptMapping\n");
        } else {
            FendevioLog.debug("Jasmine-config begin add InterceptMapping\n");
            // getActionInterceptMappings builds a new array on every call, so each loop step
            // copies the whole map again.
            for (int i = 0; i < interceptMapping.getActionInterceptMappings().length; i++){
                this.interceptMapping.addActionInterceptMapping(interceptMapping.getActionInterceptMappings()[i]);
            }
        }
    }
    
    /**
     *  获取transactionConfig.
     * 
     * @return transactionConfig
     */
    public TransactionConfig getTransactionConfig() {
        return transactionConfig;
    }

    /**
     * 设置transactionConfig.
     * 
     * @param transactionConfig
     *            TransactionConfig
     */
    public void setTransactionConfig(TransactionConfig transactionConfig) {
        // Unlike the two mappings above, this and the other setters below overwrite, so the last
        // element in the file wins.
        this.transactionConfig = transactionConfig;
    }

    /**
     * @return Returns the globalErrorPage.
     */
    public GlobalErrorPage getGlobalErrorPage() {
        return globalErrorPage;
    }
    
    /**
     * @param globalErrorPage The globalErrorPage to set.
     */
    public void setGlobalErrorPage(GlobalErrorPage globalErrorPage) {
        this.globalErrorPage = globalErrorPage;
    }

    /**
     * @return globalLogger
     */
    public GlobalLogger getGlobalLogger() {
        return globalLogger;
    }
    
    /**
     * @param globalLogger The globalLogger to set
     */
    public void setGlobalLogger(GlobalLogger globalLogger) {
        this.globalLogger = globalLogger;
    }
    
    /**
     * @return globalGuice
     */
    public GlobalGuice getGlobalGuice() {
        return globalGuice;
    }
    
    /**
     * @param globalGuice The globalGuice to set
     */
    public void setGlobalGuice(GlobalGuice globalGuice) {
        this.globalGuice = globalGuice;
    }

    /**
     * @return globalForward.
     */
    public GlobalForwards getGlobalForwards() {
        return globalForwards;
    }
    
    /**
     * @param globalForward The globalForward to set.
     */
    public void setGlobalForwards(GlobalForwards globalForward) {
        this.globalForwards = globalForward;
    }

    /**
     * @return globalIntercepts.
     */
    public GlobalIntercepts getGlobalIntercepts() {
        return globalIntercepts;
    }
    
    /**
     * @param globalIntercepts The globalIntercepts to set.
     */
    public void setGlobalIntercepts(GlobalIntercepts globalIntercepts) {
        this.globalIntercepts = globalIntercepts;
    }

}
