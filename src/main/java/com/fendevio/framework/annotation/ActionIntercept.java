/*
 * Runtime-retained method annotation that carries action mappings, an interception type defaulting
 * to AFTER, and an integer order defaulting to 0.
 */
package com.fendevio.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionIntercept {

    String[] actionMappings() default {};

    InterceptType type() default InterceptType.AFTER;

    int order() default 0;
}
