/*
 * Holds one red packet log id in a public field set by the constructor.
 */
package com.common.retrofit.entity.params;

public class BuZhuParams {
    public int redPacketLogId;

    public BuZhuParams(int redPacketLogId) {
        this.redPacketLogId = redPacketLogId;
    }
}
