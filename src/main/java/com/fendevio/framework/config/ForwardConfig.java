/*
 * Holds one forward's name, path and redirect flag. Each setter checks the configured flag first,
 * so after freeze() the object can only be read. ActionConfigMatcher fills fresh, unfrozen
 * instances through these setters.
 */
package com.fendevio.framework.config;

import java.io.Serializable;

/**
 * One forward: a name and the path it leads to, optionally by redirect. Setters throw
 * IllegalStateException after freeze().
 */
public class ForwardConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean configured = false;
    private String name = null;
    private String path = null;
    private boolean redirect = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.name = name;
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

    public boolean getRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        if (this.configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.redirect = redirect;
    }

    /**
     * There is no way to unfreeze: the flag stays true for the object's life, so a changed forward
     * needs a new instance.
     */
    public void freeze() {
        configured = true;
    }
}
