/*
 * Holds an int pid and a type string, both set at construction.
 */
package com.common.retrofit.entity.params;

public class ClassifyTypeParams {
    private int pid;
    private String type;

    public ClassifyTypeParams(int pid, String type) {
        this.pid = pid;
        this.type = type;
    }
}
