// Stand-in for the EasyPay library (com.xgr.easypay): a billing stand-in, not the library.
package com.xgr.easypay.base;

/**
 * The order data one payment channel needs.
 */
public interface IPayInfo {
}
