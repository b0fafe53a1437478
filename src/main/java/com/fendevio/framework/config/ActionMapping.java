/*
 * Registry of action configs keyed by path: adding a config whose path is already present replaces
 * the earlier one, and removal is by path, so it drops whatever config currently holds that path.
 * getActionConfigs returns a new array in unspecified HashMap order.
 */
package com.fendevio.framework.config;

import com.fendevio.actor.log.FendevioLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActionMapping implements Serializable {

    private static final long serialVersionUID = 1L;
    private Map<String, ActionConfig> actionConfigs = new HashMap<String, ActionConfig>();

    public void addActionConfig(ActionConfig config) {
        this.actionConfigs.put(config.getPath(), config);
        FendevioLog.debug("ActionMapping begin add actionConfig name="+config.getPath());
    }

    public ActionConfig getActionConfig(String path) {
        return this.actionConfigs.get(path);
    }

    public ActionConfig[] getActionConfigs() {
        if (actionConfigs == null)
            return new ActionConfig[0];
        ActionConfig[] configs = new ActionConfig[actionConfigs.size()];
        return this.actionConfigs.values().toArray(configs);
    }

    public void removeActionConfig(ActionConfig actionConfig) {
        this.actionConfigs.remove(actionConfig.getPath());
    }
}
