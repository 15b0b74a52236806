/*
 * Pairs an int news id with a type string, both set in the constructor.
 */
package com.common.retrofit.entity.params;

public class NewsIdParams {
    private int newsId;
    private String type;

    public NewsIdParams(int newsId, String type) {
        this.newsId = newsId;
        this.type = type;
    }
}
