// Stand-in for the UMeng share SDK (com.umeng.socialize): a plain stand-in, not the SDK.
package com.umeng.socialize.bean;

/**
 * The platforms the app shares to and signs in with.
 */
public enum SHARE_MEDIA {
    /**
     * The SDK's enum lists many more platforms; only these four exist here.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
