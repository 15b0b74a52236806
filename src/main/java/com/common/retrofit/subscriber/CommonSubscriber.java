/*
 * Adapts an RxJava Subscriber to a SubscriberListener: items go to the listener's onNext, and a
 * failure becomes a display message plus a numeric code passed to its onError. Completion is
 * ignored, and with a null listener every event is dropped.
 */
package com.common.retrofit.subscriber;

import android.util.Log;

import com.common.retrofit.base.ApiException;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber handed to the *Methods: forwards the result to its listener and turns any failure
 * into a message the screens can show.
 */
public class CommonSubscriber<T> extends Subscriber<T> {
    /**
     * These local codes sit outside the HTTP status range used by HttpException codes, so the two
     * never collide.
     */
    public static final int CODE_NETWORK = 1001;
    public static final int CODE_TIMEOUT = 1002;
    public static final int CODE_PARSE = 1003;
    public static final int CODE_UNKNOWN = 1000;

    private final SubscriberListener<T> listener;

    public CommonSubscriber(SubscriberListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener == null) {
            return;
        }
        String msg;
        int code;
        if (e instanceof ApiException) {
            msg = e.getMessage() == null ? "请求失败" : e.getMessage();
            code = ((ApiException) e).getCode();
        } else if (e instanceof HttpException) {
            // Uses the HTTP status itself as the code, so a 500 reply gives code 500 and the
            // message 服务器错误(500).
            code = ((HttpException) e).code();
            msg = "服务器错误(" + code + ")";
        } else if (e instanceof SocketTimeoutException) {
            msg = "网络连接超时，请稍后重试";
            code = CODE_TIMEOUT;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            msg = "网络连接失败，请检查网络";
            code = CODE_NETWORK;
        } else if (e instanceof JsonParseException) {
            msg = "数据解析错误";
            code = CODE_PARSE;
        } else if (e instanceof IOException) {
            msg = "网络异常，请稍后重试";
            code = CODE_NETWORK;
        } else {
            msg = "未知错误";
            code = CODE_UNKNOWN;
        }
        Log.w("CommonSubscriber", msg + " (" + code + ")", e);
        listener.onError(msg, code);
    }

    @Override
    public void onCompleted() {
    }
}
