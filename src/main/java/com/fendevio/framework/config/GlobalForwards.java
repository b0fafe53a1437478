package com.fendevio.framework.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The forwards of global-forwards, keyed by name: a later forward with the same name replaces
 * the earlier one.
 */
public class GlobalForwards implements Serializable {

    private static final long serialVersionUID = 1L;
    private Map<String, ForwardConfig> forwards = new HashMap<String, ForwardConfig>();

    public void addForwardConfig(ForwardConfig config) {
        this.forwards.put(config.getName(), config);
    }

    public ForwardConfig findForwardConfig(String name) {
        return this.forwards.get(name);
    }
}
