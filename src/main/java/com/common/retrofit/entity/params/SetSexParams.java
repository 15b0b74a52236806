/*
 * Wraps a single int sex code, set once by the constructor.
 */
package com.common.retrofit.entity.params;

public class SetSexParams {
    private int sex;

    public SetSexParams(int sex) {
        this.sex = sex;
    }
}
