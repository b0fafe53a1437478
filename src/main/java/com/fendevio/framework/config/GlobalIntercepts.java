/*
 * Holds the global intercepts from the configuration, split into before and after lists and looked
 * up by invoke type. The digester calls addInterceptConfig once per intercept while parsing;
 * getInterceptConfig returns the matching list as an array.
 */
package com.fendevio.framework.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalIntercepts implements Serializable {

    /**
     * 序列号.
     */
    private static final long serialVersionUID = 1L;

    /**
     * beforeIntercept.
     */
    private List<InterceptConfig> beforeIntercepts = new ArrayList<InterceptConfig>();

    /**
     * afterIntercept.
     */
    private List<InterceptConfig> afterIntercepts = new ArrayList<InterceptConfig>();

    /**
     * intercept配置信息集合.
     */
    private Map<String,List<InterceptConfig>> interceptConfigs = new HashMap<String,List<InterceptConfig>>();

    /**
     * 增加处理类.
     * 
     * @param config
     *            InterceptConfig
     */
    public void addInterceptConfig(InterceptConfig config) {
    	List<InterceptConfig> curIntercepts = null;
    	// Matching ignores case, but the map key is the literal invokeType. "before" and "BEFORE"
    	// both go to beforeIntercepts, and both keys point at that same list, while lookups by key
    	// are case-sensitive. Any other value leaves curIntercepts null and maps that key to null.
    	if(config.getInvokeType().equalsIgnoreCase(InterceptConfig.InvokeType_Key_Before)) {
    		beforeIntercepts.add(config);
    		curIntercepts = beforeIntercepts;
    	} else if(config.getInvokeType().equalsIgnoreCase(InterceptConfig.InvokeType_Key_After)) {
    		afterIntercepts.add(config);
    		curIntercepts = afterIntercepts;
    	}
    	interceptConfigs.put(config.getInvokeType(), curIntercepts);
    }

    /**
     * 根据invokeType获取InterceptConfig.
     * 
     * @param invokeType
     *            String
     * @return InterceptConfig
     */
    public InterceptConfig[] getInterceptConfig(String invokeType) {
    	if(interceptConfigs.get(invokeType) == null) {
    		return new InterceptConfig[0];
    	}
    	// The returned array is a new copy, so changing it does not alter the stored list.
    	int size = interceptConfigs.get(invokeType).size();
    	InterceptConfig[] configs = new InterceptConfig[size];
        interceptConfigs.get(invokeType).toArray(configs);
        return configs;
    }
    
    /**
     * 移除指定的处理者.
     * 
     * @param config
     *            InterceptConfig
     */
    public void removeInterceptConfig(InterceptConfig config) {
        interceptConfigs.get(config.getInvokeType()).remove(config);
    }

}
