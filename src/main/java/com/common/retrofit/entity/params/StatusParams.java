/*
 * Wraps a status held as a String, set by the constructor.
 */
package com.common.retrofit.entity.params;

public class StatusParams {
    private String status;

    public StatusParams(String status) {
        this.status = status;
    }
}
