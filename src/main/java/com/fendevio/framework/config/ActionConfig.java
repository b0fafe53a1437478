/*
 * Holds one action's settings: path, name, class name, Guice module, method, transaction flag,
 * named forwards, and ordered before and after intercept lists. Instances are filled through
 * setters and add/remove methods. freeze() then marks them configured, after which every mutator
 * except setMethod and setWildcardMap throws IllegalStateException, and each forward and intercept
 * is frozen in turn.
 */
package com.fendevio.framework.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Set to true only by freeze() and never reset afterwards.
     */
    private boolean configured = false;
    private String name = null;
    private String className = null;
    private String guiceModule = null;
    private String path = null;
    private String method = null;
    private boolean needTransaction = false;
    /**
     * Keyed by forward name, so adding a second forward with the same name replaces the first;
     * iteration order follows the HashMap and is unspecified.
     */
    private Map<String, ForwardConfig> forwards = new HashMap<String, ForwardConfig>();
    /**
     * These lists keep insertion order and allow duplicates; remove drops only the first entry
     * equal to its argument.
     */
    private List<InterceptConfig> beforeintercepts = new ArrayList<InterceptConfig>();
    private List<InterceptConfig> afterintercepts = new ArrayList<InterceptConfig>();
    /**
     * Starts null, so getWildcardMap returns null until a map is set.
     */
    private Map<String, Object> wildcardMap = null;

    public Map<String, Object> getWildcardMap() {
        return wildcardMap;
    }

    public void setWildcardMap(Map<String, Object> wildcardMap) {
        this.wildcardMap = wildcardMap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.className = className;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.path = path;
    }

    public void addForwardConfig(ForwardConfig config) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.forwards.put(config.getName(), config);
    }

    public ForwardConfig findForwardConfig(String name) {
        return this.forwards.get(name);

    }

    /**
     * Returns a fresh array on each call, so callers may reorder or null its slots without
     * touching the map; the ForwardConfig objects themselves are shared.
     */
    public ForwardConfig[] findForwardConfigs() {
        ForwardConfig[] results = new ForwardConfig[this.forwards.size()];
        return this.forwards.values().toArray(results);
    }

    public void removeForwardConfig(ForwardConfig config) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        // Removal is by the argument's name, so a stored forward with that name is dropped even if
        // it is a different object.
        this.forwards.remove(config.getName());
    }

    public void addBeforeIntercept(InterceptConfig interceptconfig) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        beforeintercepts.add(interceptconfig);
    }

    public InterceptConfig[] findBeforeIntercepts() {
        InterceptConfig[] results = new InterceptConfig[beforeintercepts.size()];
        return beforeintercepts.toArray(results);
    }

    public void removeBeforeIntercept(InterceptConfig interceptconfig) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        beforeintercepts.remove(interceptconfig);
    }

    public void addAfterIntercept(InterceptConfig interceptconfig) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        afterintercepts.add(interceptconfig);
    }

    public InterceptConfig[] findAfterIntercepts() {
        InterceptConfig[] results = new InterceptConfig[afterintercepts.size()];
        return afterintercepts.toArray(results);
    }

    public void removeAfterIntercept(InterceptConfig interceptconfig) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        afterintercepts.remove(interceptconfig);
    }

    public void freeze() {
        this.configured = true;
        // Freezing goes through the find methods, whose arrays are copies, and reaches every
        // forward and both intercept lists; calling freeze again calls freeze on each of them
        // again.
        ForwardConfig[] fconfigs = this.findForwardConfigs();
        for (int i = 0; i < fconfigs.length; i++) {
            fconfigs[i].freeze();
        }
        InterceptConfig[] beforeconfigs = this.findBeforeIntercepts();
        for (InterceptConfig econfig : beforeconfigs) {
            econfig.freeze();
        }
        InterceptConfig[] afterconfigs = this.findAfterIntercepts();
        for (InterceptConfig econfig : afterconfigs) {
            econfig.freeze();
        }
    }

    @Override
    public String toString() {
        // The path is always printed, even when null; name, class name and Guice module appear
        // only when non-null, and method, flag, forwards and intercepts never appear.
        StringBuffer sb = new StringBuffer("ActionConfig[");
        sb.append("path=");
        sb.append(this.path);
        if (this.name != null) {
            sb.append(",name=");
            sb.append(this.name);
        }
        if (this.className != null) {
            sb.append(",className=");
            sb.append(this.className);
        }
        if (null != this.guiceModule) {
            sb.append(",guiceModule=");
            sb.append(this.guiceModule);
        }
        return sb.toString();
    }

    public boolean getNeedTransaction() {
        return needTransaction;
    }

    public void setNeedTransaction(boolean needTransaction) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.needTransaction = needTransaction;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getGuiceModule() {
        return guiceModule;
    }

    public void setGuiceModule(String guiceModule) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.guiceModule = guiceModule;
    }

}
