// Stand-in for the UMeng share SDK (com.umeng.socialize): a plain stand-in, not the SDK.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A picture to share, given by its URL. The stand-in shares text only, so it is not sent.
 */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
