package com.common.rxbus.postevent;

/**
 * A keyed event: the key says what happened, the value carries its data (mostly a Boolean
 * success flag, sometimes a name, an id or a text).
 */
public class RxKeyEvent {

    private final String key;
    private final Object value;

    /**
     * In RxBus the key also decides which kept sticky event this one replaces. value may be null.
     */
    public RxKeyEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "RxKeyEvent{" + key + "=" + value + "}";
    }
}
