/*
 * Defines the image-loading contract that concrete loaders implement. One method displays a URL or
 * local path in an ImageView, with loading and failure drawables and a target size. The other
 * downloads a bitmap and reports success or failure through a callback. Subclasses can normalise
 * paths with the shared getPath helper.
 */
package com.welrara.medicationuser.common.photoPcker.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

public abstract class MQImageLoader {

    /**
     * 显示图片的监听器
     */
    public interface MQDisplayImageListener {
        /**
         * 显示图片成功
         *
         * @param view 此次请求关联的目标视图
         * @param path 图片路径
         */
        void onSuccess(View view, String path);
    }

    /**
     * 下载图片的监听器
     */
    public interface MQDownloadImageListener {
        /**
         * 下载图片成功
         */
        void onSuccess(String path, Bitmap bitmap);

        /**
         * 下载图片失败
         */
        void onFailed(String path);
    }

    /**
     * 显示图片
     */
    public abstract void displayImage(Activity activity, ImageView imageView, String url, @DrawableRes int loadingResId, @DrawableRes int failResId, int width,
                                      int height, MQDisplayImageListener displayImageListener);

    /**
     * 下载图片
     */
    public abstract void downloadImage(Context context, String url, MQDownloadImageListener downloadListener);

    protected String getPath(String path) {
        if (path == null) {
            path = "";
        }
        if (!path.startsWith("http") && !path.startsWith("file")) {
            path = "file://" + path;
        }
        return path;
    }
}
