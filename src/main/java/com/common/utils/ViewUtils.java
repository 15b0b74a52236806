/*
 * Builds views in code: tag labels whose border and text turn to the accent color when checked or
 * selected, pager image views that load a url through ImageLoaderUtils, and a switch that makes an
 * EditText read-only. Sizes go through SizeUtils.dp2px and colors come from the common resources.
 */
package com.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.R;
import com.common.widget.imageview.image.ImageLoaderUtils;

import java.util.List;

/**
 * Views made in code: tag labels and pager pictures.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * A tag label for a flow layout; its look follows the checked or selected state.
     */
    public static TextView creatTextView(Context context, String text) {
        TextView textView = new TextView(context);
        // The casts to int truncate, so at density 1.5, 12 dp gives 18 px and 5 dp gives 7 px.
        int horizontal = (int) SizeUtils.dp2px(context, 12);
        int vertical = (int) SizeUtils.dp2px(context, 5);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int accent = ContextCompat.getColor(context, R.color.common_accent);
        int grey = ContextCompat.getColor(context, R.color.common_tag_grey);
        int radius = (int) SizeUtils.dp2px(context, 4);
        StateListDrawable background = new StateListDrawable();
        // A state list uses the first entry that matches, so the empty state set must come last as
        // the fallback; checked and selected both give the accent border.
        background.addState(new int[]{android.R.attr.state_checked}, tagShape(accent, radius, context));
        background.addState(new int[]{android.R.attr.state_selected}, tagShape(accent, radius, context));
        background.addState(new int[]{}, tagShape(grey, radius, context));
        textView.setBackground(background);
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}},
                new int[]{accent, accent, ContextCompat.getColor(context, R.color.common_text)}));
        // Lets a checked or selected parent pass its state down, so the label follows the state of
        // its container.
        textView.setDuplicateParentStateEnabled(true);
        textView.setText(StringUtils.nullToStr(text));
        return textView;
    }

    /**
     * Each call builds a new drawable, so every state list entry holds its own shape.
     */
    private static GradientDrawable tagShape(int strokeColor, int radius, Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(radius);
        shape.setStroke((int) SizeUtils.dp2px(context, 1), strokeColor);
        return shape;
    }

    /**
     * A full-size picture for a pager page showing urls[position]; listener (may be null) gets
     * its clicks.
     */
    public static ImageView CreateImageView(List<String> urls, Context context, View.OnClickListener listener, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        // A null list or an out-of-range position gives no url, which leaves the image empty
        // instead of throwing.
        String url = urls != null && position >= 0 && position < urls.size() ? urls.get(position) : null;
        if (EmptyUtils.isNotEmpty(url)) {
            ImageLoaderUtils.display(imageView, url);
        }
        return imageView;
    }

    /**
     * With canEdit false the edit text takes no focus or typing and only passes clicks on.
     */
    public static void setViewCanEdit(EditText editText, boolean canEdit) {
        // Turning off both focus modes stops taps from placing a cursor or raising the keyboard;
        // clickability is not touched, so click listeners still fire.
        editText.setFocusable(canEdit);
        editText.setFocusableInTouchMode(canEdit);
        editText.setCursorVisible(canEdit);
        editText.setLongClickable(canEdit);
        if (!canEdit) {
            // Drops any focus the field still holds once editing is turned off; turning editing
            // back on does not request focus.
            editText.clearFocus();
        }
    }
}
