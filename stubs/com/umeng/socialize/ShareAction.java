// Stand-in for the UMeng share SDK (com.umeng.socialize): a plain stand-in, not the SDK. It hands
// the page's title, description and link to the platform's app as plain text.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Opens the platform's app with the content; reports a result once it was handed over, an
     * error when the app is missing.
     */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Throwable error = null;
        if (platform == null || web == null) {
            error = new IllegalStateException("nothing to share");
        } else if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            error = new IllegalStateException(platform + " is not installed");
        } else {
            // Unlike the UMeng SDK, which shares a web card through the platform's own SDK, this
            // stub sends a text intent to one app, so WEIXIN_CIRCLE opens the same WeChat send
            // screen as WEIXIN.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(UMShareAPI.packageOf(platform));
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, joinText());
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                error = e;
            }
        }
        final Throwable failure = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // This stub never calls onCancel, since it cannot learn whether the user backed
                // out inside the other app.
                if (failure == null) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, failure);
                }
            }
        });
    }

    private String joinText() {
        StringBuilder text = new StringBuilder();
        if (web.getTitle() != null) {
            text.append(web.getTitle()).append('\n');
        }
        if (web.getDescription() != null) {
            text.append(web.getDescription()).append('\n');
        }
        return text.append(web.toUrl()).toString();
    }
}
