package com.cf.anm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//这个注解定义了某字段为父级ID
// 辅助作用
//指定这个注解是在什么时候生效,RUNTIME-运行时，即运行之后可以根据反射得到
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TreeNodePid {

}
