package com.fendevio.framework.config;

import java.io.Serializable;

/**
 * Bean filled from the path attribute of global-errorpage.
 */
public class GlobalErrorPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path = null;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
