/*
 * Package-private enum of three outcomes, visible only to code in this package.
 */
package com.common.permission.runtimepermissions;

enum Permissions {
    /**
     * 权限申请允许
     */
    GRANTED,
    /**
     * 权限申请被拒绝
     */
    DENIED,
    /**
     * 权限没找到
     */
    NOT_FOUND
}
