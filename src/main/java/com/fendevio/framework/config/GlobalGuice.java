package com.fendevio.framework.config;

import java.io.Serializable;

/**
 * Bean filled from the module and stage attributes of global-guice.
 */
public class GlobalGuice implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Guice Module 全名称.
     */
    private String module = null;

    /**
     * Guice Stage 名称.
     */
    private String stage = null;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
