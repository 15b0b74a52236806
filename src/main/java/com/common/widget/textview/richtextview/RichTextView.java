/*
 * Turns an HTML string into styled text whose image tags become placeholder drawables. Each
 * placeholder is filled once Glide delivers its bitmap, and the same text is then set again so the
 * layout picks up the new size. Image width is capped by maxImageWidth, which combines the
 * requested dp limit with the text area's current width.
 */
package com.common.widget.textview.richtextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A TextView that shows HTML: text styles, links (clickable) and pictures, which load in the
 * background and are scaled down to fit the text width.
 */
public class RichTextView extends TextView {

    /**
     * Read when each bitmap arrives, not when setHtml runs, so a later setHtml call changes the
     * cap for images still loading.
     */
    private int maxImageWidthDp;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the HTML (null shows nothing); pictures are at most maxImageWidthDp dp wide, and
     * never wider than the text area.
     */
    public void setHtml(String html, int maxImageWidthDp) {
        this.maxImageWidthDp = maxImageWidthDp;
        setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        }, null));
        // Without a link movement method the URL spans are drawn, but taps on them do nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Drawable loadImage(String source) {
        final ImageHolder holder = new ImageHolder();
        // Zero size until loaded, so the picture takes no room in the first layout; a null or
        // empty source stays that way.
        holder.setBounds(0, 0, 0, 0);
        if (source == null || source.isEmpty()) {
            return holder;
        }
        Glide.with(getContext().getApplicationContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int maxWidth = maxImageWidth();
                // Only shrinks, keeping the aspect ratio: a 1200x800 bitmap with a cap of 600
                // becomes 600x400, while smaller bitmaps keep their size.
                if (width > maxWidth && width > 0) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                drawable.setBounds(0, 0, width, height);
                holder.setDrawable(drawable);
                // Both need the bounds: the text layout sizes the line by the holder, and drawing
                // uses the inner drawable's bounds.
                holder.setBounds(0, 0, width, height);
                // Setting the same text again lays the spans out with the picture's real size.
                setText(getText());
            }
        });
        return holder;
    }

    private int maxImageWidth() {
        int max = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxImageWidthDp,
                getResources().getDisplayMetrics());
        // Zero before the first layout, when only the dp cap counts.
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The smaller positive limit wins: with a 300 dp cap at density 2 (600 px) and 500 px of
        // text area, the result is 500.
        if (available > 0 && (max <= 0 || available < max)) {
            max = available;
        }
        // With no limit at all (0 dp and no width yet) the result is Integer.MAX_VALUE, so nothing
        // is scaled.
        return max > 0 ? max : Integer.MAX_VALUE;
    }

    /** Stands in the text for a picture until it has loaded, then draws it. */
    private static class ImageHolder extends Drawable {

        /**
         * Null until the bitmap arrives, so draw paints nothing before then.
         */
        private Drawable drawable;

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
