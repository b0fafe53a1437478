/*
 * Groups intercept configs for one action into before and after lists and indexes those lists by
 * each config's own invoke-type string.
 */
package com.fendevio.framework.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionInterceptMapping implements Serializable {

    private static final long serialVersionUID = 1L;
    private String actionName = null;
    private List<InterceptConfig> beforeIntercepts = new ArrayList<InterceptConfig>();
    private List<InterceptConfig> afterIntercepts = new ArrayList<InterceptConfig>();
    private Map<String, List<InterceptConfig>> interceptConfigs = new HashMap<String, List<InterceptConfig>>();

    public void addInterceptConfig(InterceptConfig config) {
        List<InterceptConfig> curIntercepts = null;
        // Matching ignores case, but the map key below is the raw type string, so spellings that
        // differ only in case share one list under two keys, and getInterceptConfig must be given
        // an exact stored spelling.
        if (config.getInvokeType().equalsIgnoreCase(InterceptConfig.InvokeType_Key_Before)) {
            beforeIntercepts.add(config);
            curIntercepts = beforeIntercepts;
        }
        else if (config.getInvokeType().equalsIgnoreCase(InterceptConfig.InvokeType_Key_After)) {
            afterIntercepts.add(config);
            curIntercepts = afterIntercepts;
        }
        // A type that matches neither constant stores a null list under its key;
        // getInterceptConfig then returns an empty array for that type.
        interceptConfigs.put(config.getInvokeType(), curIntercepts);
    }

    public InterceptConfig[] getInterceptConfig(String invokeType) {
        if (interceptConfigs.get(invokeType) == null)
            return new InterceptConfig[0];
        int size = interceptConfigs.get(invokeType).size();
        InterceptConfig[] configs = new InterceptConfig[size];
        interceptConfigs.get(invokeType).toArray(configs);
        return configs;

    }

    /**
     * Removes the first equal entry from the list that the type maps to, and every key sharing
     * that list sees the change.
     */
    public void removeInterceptConfig(InterceptConfig config) {
        // A type stored with a null list holds nothing to remove.
        if (interceptConfigs.get(config.getInvokeType()) != null)
            interceptConfigs.get(config.getInvokeType()).remove(config);
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionname) {
        this.actionName = actionname;
    }
}
