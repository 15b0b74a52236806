/*
 * Loads pictures into ImageViews with Glide, from a url or path string or from a drawable resource
 * id. Every public method ends in request, which picks the load by model type on the application
 * context's RequestManager. The caller then adds the empty placeholder for loading and error, plus
 * a shape or size option. The round path centre-crops and then rounds the corners with
 * RoundTransformation; the circle path cuts out the centre square with CircleTransformation; both
 * draw into bitmaps from obtain. A null ImageView does nothing.
 */
package com.common.widget.imageview.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.R;

/**
 * Glide loading helpers: a url, a local path or a drawable resource into an ImageView, plain,
 * with rounded corners, as a circle, or as a small photo. A missing or failed picture shows the
 * empty placeholder.
 */
public class ImageLoaderUtils {

    /**
     * Radius in dp; displayRoundModel turns it into pixels for the current screen on each call.
     */
    private static final float ROUND_RADIUS_DP = 5f;

    private ImageLoaderUtils() {
    }

    public static void display(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // No transform is set here, so how the picture fits is left to Glide and the ImageView's
        // scale type.
        request(imageView, url)
                .placeholder(R.mipmap.loadingview_empty)
                .error(R.mipmap.loadingview_empty)
                .crossFade()
                .into(imageView);
    }

    public static void displayRound(ImageView imageView, String url) {
        displayRoundModel(imageView, url);
    }

    public static void displayRound(ImageView imageView, int resId) {
        displayRoundModel(imageView, resId);
    }

    public static void displayCircle(ImageView imageView, String url) {
        displayCircleModel(imageView, url);
    }

    public static void displayCircle(ImageView imageView, int resId) {
        displayCircleModel(imageView, resId);
    }

    /**
     * A thumbnail-sized load (for grids of small pictures), cropped to fill the view.
     */
    public static void displaySmallPhoto(ImageView imageView, String url) {
        displaySmallPhotoModel(imageView, url);
    }

    public static void displaySmallPhoto(ImageView imageView, int resId) {
        displaySmallPhotoModel(imageView, resId);
    }

    private static void displayRoundModel(ImageView imageView, Object model) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext().getApplicationContext();
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROUND_RADIUS_DP,
                context.getResources().getDisplayMetrics());
        // CenterCrop runs first to fill the target size, so the corners are rounded on the picture
        // as it will be shown; in the other order the crop would cut the rounded corners away.
        request(imageView, model)
                .placeholder(R.mipmap.loadingview_empty)
                .error(R.mipmap.loadingview_empty)
                .transform(new CenterCrop(context), new RoundTransformation(context, radius))
                .crossFade()
                .into(imageView);
    }

    private static void displayCircleModel(ImageView imageView, Object model) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext().getApplicationContext();
        // Only the circle transform, with no crop first: CircleTransformation takes the centre
        // square of whatever bitmap it gets.
        request(imageView, model)
                .placeholder(R.mipmap.loadingview_empty)
                .error(R.mipmap.loadingview_empty)
                .transform(new CircleTransformation(context))
                .crossFade()
                .into(imageView);
    }

    private static void displaySmallPhotoModel(ImageView imageView, Object model) {
        if (imageView == null) {
            return;
        }
        // ALL keeps both the original and the resized result on disk; thumbnail(0.5f) shows a
        // half-size load first, which the full one replaces when it arrives.
        request(imageView, model)
                .placeholder(R.mipmap.loadingview_empty)
                .error(R.mipmap.loadingview_empty)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Loads through the application context: the load does not depend on the screen's context
     * type, and a finished screen does not make it throw.
     */
    private static DrawableRequestBuilder<?> request(ImageView imageView, Object model) {
        // An Integer model is loaded as a resource id and anything else is cast to String; the
        // callers here pass only String or int, and a null url goes in as a null String.
        RequestManager manager = Glide.with(imageView.getContext().getApplicationContext());
        if (model instanceof Integer) {
            return manager.load((Integer) model);
        }
        return manager.load((String) model);
    }

    /** Rounds the corners of the (already cropped) bitmap. */
    private static class RoundTransformation extends BitmapTransformation {

        /**
         * Corner radius in pixels.
         */
        private final float radius;

        RoundTransformation(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output has the input's size; the shader paints the source pixels inside the
            // rounded rectangle and leaves the corners transparent.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = obtain(pool, width, height);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache keys, so the radius is part of it and pictures
            // rounded with different radii are cached apart.
            return "ImageLoaderUtils.Round(" + radius + ")";
        }
    }

    /** Crops the bitmap's centre square into a circle. */
    private static class CircleTransformation extends BitmapTransformation {

        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 200x100 bitmap gives size 100, left 50 and top 0. The shader is moved 50
            // to the left so the middle square lands at 0..100, and a circle of radius 50 centred
            // at 50,50 is drawn from it.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int left = (toTransform.getWidth() - size) / 2;
            int top = (toTransform.getHeight() - size) / 2;
            Bitmap result = obtain(pool, size, size);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // A constant id, because this transformation has no setting that changes its result.
            return "ImageLoaderUtils.Circle";
        }
    }

    /**
     * Reuses a pooled ARGB_8888 bitmap when one is free, else creates one; ARGB_8888 keeps an
     * alpha channel for the transparent corners.
     */
    private static Bitmap obtain(BitmapPool pool, int width, int height) {
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // A pooled bitmap still holds old pixels; clearing it to fully transparent keeps them
            // out of the corners, which the drawing never touches.
            bitmap.eraseColor(0);
        }
        return bitmap;
    }
}
