// Stand-in for the EasyPay library (com.xgr.easypay): a billing stand-in, not the library. No
// payment app or provider is reachable, so every payment answers unpaid (failed), unless a test
// has set the answer of the next payment with setTestResult.
package com.xgr.easypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class EasyPay {

    /** Answers a test can give the next payment. */
    public enum TestResult {
        SUCCESS, FAILED, CANCEL
    }

    private static TestResult nextResult;

    private EasyPay() {
    }

    /**
     * For tests only: the next payment started with complete data answers result; the one after
     * it answers unpaid again.
     */
    public static synchronized void setTestResult(TestResult result) {
        nextResult = result;
    }

    /**
     * Starts a payment through the channel; the answer reaches callback on the main thread.
     */
    public static <T extends IPayInfo> void pay(IPayStrategy<T> strategy, Activity activity, T payInfo,
                                                final IPayCallback callback) {
        // Unlike the library, no payment app opens. Incomplete data fails at once and leaves a set
        // test answer for the next payment.
        final TestResult result = strategy.isComplete(payInfo) ? takeResult() : TestResult.FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == TestResult.SUCCESS) {
                    callback.success();
                } else if (result == TestResult.CANCEL) {
                    callback.cancel();
                } else {
                    callback.failed();
                }
            }
        });
    }

    private static synchronized TestResult takeResult() {
        TestResult result = nextResult == null ? TestResult.FAILED : nextResult;
        nextResult = null;
        return result;
    }
}
