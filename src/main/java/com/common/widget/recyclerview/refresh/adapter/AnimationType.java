package com.common.widget.recyclerview.refresh.adapter;

/**
 * How a list row appears when it is shown.
 */
public enum AnimationType {
    /**
     * The row fades in.
     */
    ALPHA
}
