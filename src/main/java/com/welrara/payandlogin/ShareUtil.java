package com.welrara.payandlogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welrara.payandlogin.share.ShareListener;

/**
 * Shares a web page through UMeng. Platforms are chosen by number: 1 QQ, 2 QQ zone, 3 WeChat
 * friend, 4 WeChat moments.
 */
public class ShareUtil {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private ShareUtil() {
    }

    /**
     * Whether the app of the numbered platform is installed; false for an unknown number or a
     * context that is not an Activity.
     */
    public static boolean isInstalled(int type, Context context) {
        SHARE_MEDIA platform = platformOf(type);
        // Both UMShareAPI.isInstall and ShareAction need an Activity. The instanceof test runs
        // before the cast, so other contexts give false instead of a ClassCastException.
        return platform != null && context instanceof Activity
                && UMShareAPI.get(context).isInstall((Activity) context, platform);
    }

    /**
     * Shares the page at url with its picture as the thumbnail.
     */
    public static void shareMedia(Context context, int type, String title, String content, String url,
                                  String pic, ShareListener listener) {
        // Behaves the same as shareWeb. Failures and results go to the listener.
        shareWeb(context, type, title, content, url, pic, listener);
    }

    /**
     * Shares the page at url; pic, when given, is its thumbnail.
     */
    public static void shareWeb(Context context, int type, String title, String content, String url,
                                String pic, final ShareListener listener) {
        SHARE_MEDIA platform = platformOf(type);
        // An unknown number or a non-Activity context is reported to the listener, not thrown, and
        // nothing is shared. The listener must therefore be non-null.
        if (platform == null || !(context instanceof Activity)) {
            listener.shareFailure(new IllegalArgumentException("cannot share to platform " + type));
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // A null or empty pic shares the page without a thumbnail.
        if (!TextUtils.isEmpty(pic)) {
            web.setThumb(new UMImage(context, pic));
        }
        new ShareAction((Activity) context)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    // Nothing is reported at start. The listener hears only success, failure or
                    // cancel.
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        listener.shareSuccess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        // Throwables that are not Exceptions, such as Errors, are wrapped so the
                        // listener always receives an Exception.
                        listener.shareFailure(t instanceof Exception ? (Exception) t : new Exception(t));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        listener.shareCancel();
                    }
                })
                .share();
    }

    /**
     * Maps the share type number to a platform. Any number outside 1 to 4 gives null, which
     * callers treat as not shareable.
     */
    private static SHARE_MEDIA platformOf(int type) {
        switch (type) {
            case 1:
                return SHARE_MEDIA.QQ;
            case 2:
                return SHARE_MEDIA.QZONE;
            case 3:
                return SHARE_MEDIA.WEIXIN;
            case 4:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            default:
                return null;
        }
    }
}
