// Stand-in for the EasyPay library (com.xgr.easypay): a billing stand-in, not the library.
package com.xgr.easypay.base;

/**
 * A payment channel.
 */
public interface IPayStrategy<T extends IPayInfo> {

    /**
     * Whether payInfo holds everything the channel needs to start a payment.
     */
    boolean isComplete(T payInfo);
}
