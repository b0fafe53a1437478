/*
 * Marker type whose implementations AnalyticalProperties fills from properties resources.
 */
package com.fendevio.util.analytical;

public interface ABean {
}
