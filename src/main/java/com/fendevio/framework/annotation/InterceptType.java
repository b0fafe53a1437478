/*
 * Four interception kinds: BEFORE and AFTER, each with a GLOBAL_ variant.
 */
package com.fendevio.framework.annotation;

public enum InterceptType {
    BEFORE, AFTER, GLOBAL_BEFORE, GLOBAL_AFTER;
}
