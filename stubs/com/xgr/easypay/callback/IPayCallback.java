// Stand-in for the EasyPay library (com.xgr.easypay): a billing stand-in, not the library.
package com.xgr.easypay.callback;

public interface IPayCallback {

    void success();

    void failed();

    void cancel();
}
