/*
 * Plays a short like animation in a transparent popup placed just above a view that takes no
 * touches. The constructor builds a FrameLayout holding one TextView, set up from the text size,
 * colour and text constants; setImage can put a drawable in place of the text. show measures that
 * content, sizes the popup to fit it plus a rise distance, and places the popup over the anchor.
 * It then starts an AnimatorSet that moves the content up while changing its alpha, and the set's
 * end listener dismisses the popup. A new call to show first cancels any animation still running
 * and closes the popup.
 */
package com.welrara.medicationuser.mine.question.zone.zone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;

/**
 * The little "+1" that rises from a like button and fades away: a popup just above the view,
 * showing a text or an image that moves up {@link #TO_Y_DELTA} dp while it fades out, then
 * closes itself.
 */
public class GoodView extends PopupWindow implements IGoodView {

    private final Context context;
    private final FrameLayout container;
    private final TextView content;
    /**
     * The running animation, kept so the next show can cancel it.
     */
    private AnimatorSet animator;

    public GoodView(Context context) {
        super(context);
        this.context = context;
        container = new FrameLayout(context);
        content = new TextView(context);
        // Without font padding, the measured height is the height of the text alone.
        content.setIncludeFontPadding(false);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        content.setTextColor(ResourceUtils.getColor(context, TEXT_COLOR));
        content.setText(TEXT);
        content.setGravity(Gravity.CENTER);
        // The content is pinned to the bottom centre, because the popup is taller than the content
        // by the rise distance.
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(container);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        // The popup takes no focus and no touches, so taps reach the screen below while the
        // animation plays.
        setTouchable(false);
        setOutsideTouchable(false);
        // With clipping off, the popup can extend past the screen edge when the anchor is near the
        // top.
        setClippingEnabled(false);
    }

    /**
     * Shows the image instead of the text.
     */
    public void setImage(int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // The text is cleared so only the drawable, set as the background, shows.
        content.setText("");
        content.setBackground(drawable);
        // A drawable with no intrinsic size, which reports -1, keeps the previous layout params.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            content.setLayoutParams(new FrameLayout.LayoutParams(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    /**
     * Plays the animation above the view (centred on it).
     */
    public void show(View anchor) {
        // An anchor with no window token is not attached to a window, and a popup cannot be shown
        // on it.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // Cancelling fires the old set's end listener, which dismisses the popup; the isShowing
        // check below covers a popup that is still showing without a running animation.
        if (animator != null) {
            animator.cancel();
        }
        if (isShowing()) {
            dismiss();
        }
        int distance = (int) SizeUtils.dp2px(context, DISTANCE);
        // An unspecified measure spec lets the content report its natural size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // At least 1 px wide, so empty content still gives the popup a width.
        int width = Math.max(content.getMeasuredWidth(), 1);
        // The extra height is the room to rise: content 40 px tall and a distance of 60 px make a
        // 100 px popup.
        int height = content.getMeasuredHeight() + distance;
        // For a 120 by 80 px anchor and a 40 by 100 px popup, the offsets below come to x 40 and y
        // -180. x centres the popup, and y lifts it from the anchor's bottom past the anchor's 80
        // px and its own 100 px.
        setWidth(width);
        setHeight(height);
        // The popup's bottom sits on the view's top edge.
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -(anchor.getHeight() + height));
        animator = createAnimator();
        animator.start();
    }

    private AnimatorSet createAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(content, "translationY", SizeUtils.dp2px(context, FROM_Y_DELTA),
                        -SizeUtils.dp2px(context, TO_Y_DELTA)),
                ObjectAnimator.ofFloat(content, "alpha", FROM_ALPHA, TO_ALPHA));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The check stops a second dismiss when show has already closed the popup.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        return set;
    }
}
