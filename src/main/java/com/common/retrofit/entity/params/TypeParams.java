/*
 * Wraps one type string, set once by the constructor.
 */
package com.common.retrofit.entity.params;

public class TypeParams {
    private String type;

    public TypeParams(String type) {
        this.type = type;
    }
}
