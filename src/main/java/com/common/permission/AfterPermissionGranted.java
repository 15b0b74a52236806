/*
 * Defines a method-only annotation kept at runtime, so reflection can read it; its int value has
 * no default and every use must supply one.
 */
package com.common.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AfterPermissionGranted 标注方法，指示申请权限成功后的回调方法。
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterPermissionGranted {
    int value();
}
