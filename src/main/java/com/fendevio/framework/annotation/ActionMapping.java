/*
 * Runtime-retained method annotation with a required mapping string, a weight defaulting to 1, and
 * a transaction flag defaulting to false.
 */
package com.fendevio.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionMapping {

    String mapping();

    int weight() default 1;

    boolean needTransaction() default false;

}
