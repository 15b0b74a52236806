package com.welrara.payandlogin.share;

/**
 * Outcome of a share started through ShareUtil.
 */
public interface ShareListener {

    void shareSuccess();

    /**
     * Also called without any share starting, for an unknown platform number or a non-Activity
     * context.
     */
    void shareFailure(Exception e);

    void shareCancel();
}
