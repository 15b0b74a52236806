package com.common.retrofit.subscriber;

/**
 * Receives the outcome of one request from {@link CommonSubscriber}: the unwrapped result, or a
 * readable message with its code.
 */
public abstract class SubscriberListener<T> {

    /**
     * Gets the request's result, already unwrapped from the server reply.
     */
    public abstract void onNext(T t);

    public abstract void onError(String msg, int code);
}
