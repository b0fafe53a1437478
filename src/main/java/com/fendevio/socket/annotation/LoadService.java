package com.fendevio.socket.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入service注解定义
 * @ClassName: LoadService
 */
@Target(value=(ElementType.FIELD))//应用到成员属性上面
@Retention(value=(RetentionPolicy.RUNTIME))
public @interface LoadService {
}
