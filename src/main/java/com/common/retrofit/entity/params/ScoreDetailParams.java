/*
 * Wraps one public int scoreDetailId, set by the constructor.
 */
package com.common.retrofit.entity.params;

public class ScoreDetailParams {
    public int scoreDetailId;

    public ScoreDetailParams(int scoreDetailId) {
        this.scoreDetailId = scoreDetailId;
    }
}
