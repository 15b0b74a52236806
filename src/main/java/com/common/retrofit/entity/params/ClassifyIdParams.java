package com.common.retrofit.entity.params;

/**
 * Request body naming one category id, optionally with a type string.
 */
public class ClassifyIdParams {
    private int classifyId;
    private String type;

    /**
     * This form leaves type null.
     */
    public ClassifyIdParams(int classifyId) {
        this.classifyId = classifyId;
    }

    public ClassifyIdParams(int classifyId, String type) {
        this.classifyId = classifyId;
        this.type = type;
    }
}
