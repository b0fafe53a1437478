/*
 * Indexes each action's intercept configuration by action name. It is filled by the digester
 * through addActionInterceptMapping and read by WebConfigManager, first by exact name and then by
 * scanning all entries for wildcard matches.
 */
package com.fendevio.framework.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InterceptMapping implements Serializable {

    /**
     * 序列号.
     */
    private static final long serialVersionUID = 1L;

    /**
     * intercept配置信息集合.
     */
    private Map<String, ActionInterceptMapping> interceptConfigs = new HashMap<String, ActionInterceptMapping>();

    /**
     * 增加ActionInterceptMapping.
     * 
     * @param config
     *            ActionInterceptMapping
     */
    public void addActionInterceptMapping(ActionInterceptMapping config) {
        // A second mapping with the same actionName replaces the first;
        // RoseforjConfig.setInterceptMapping relies on this when merging repeated sections.
        interceptConfigs.put(config.getActionName(), config);
    }

    /**
     * 根据actionName获取ActionInterceptMapping.
     * 
     * @param actionName
     *            String
     * @return ActionInterceptMapping
     */
    public ActionInterceptMapping getActionInterceptMapping(String actionName) {
        return interceptConfigs.get(actionName);
    }
    
    /**
     * getActionInterceptMappings.
     * @return ActionInterceptMapping[]
     */
    public ActionInterceptMapping[] getActionInterceptMappings() {
        if(interceptConfigs == null) {
            return new ActionInterceptMapping[0];
        }
        ActionInterceptMapping[] mappings = new ActionInterceptMapping[interceptConfigs.size()];
        // The array order follows HashMap iteration, not the order in the file.
        return interceptConfigs.values().toArray(mappings);
    }

    /**
     * 根据actionName移除actionInterceptMapping.
     * 
     * @param actionInterceptMapping ActionInterceptMapping
     */
    public void removeActionInterceptMapping(
            ActionInterceptMapping actionInterceptMapping) {
        interceptConfigs.remove(actionInterceptMapping.getActionName());
    }

}
