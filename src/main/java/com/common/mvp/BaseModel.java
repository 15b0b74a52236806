/*
 * Declares an empty interface with no methods, usable only as a shared type.
 */
package com.common.mvp;

public interface BaseModel {
}
