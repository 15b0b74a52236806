/*
 * Holds one int type in a public field, set by the constructor.
 */
package com.common.retrofit.entity.params;

public class JpushLogOutParams {

    public JpushLogOutParams(int type) {
        this.type = type;
    }

    public int type;
}
