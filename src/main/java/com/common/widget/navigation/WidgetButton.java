package com.common.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.SizeUtils;

/**
 * A title bar button showing an icon or a text. {@link #setBackgroundResource(int)} sets the
 * icon; {@link #setText(CharSequence)} / {@link #setWidgeButtonName(String)} the text. Each button
 * gets its own view id, so click handlers can tell buttons apart by id.
 */
public class WidgetButton extends FrameLayout {

    private ImageView bgImageView;
    private TextView textView;

    public WidgetButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * A text button showing the string resource.
     */
    public WidgetButton(Context context, int textRes) {
        this(context);
        // textRes must be a string resource id.
        setText(context.getString(textRes));
    }

    private void init(Context context) {
        // Each button gets a fresh id from generateViewId, which does not clash with ids from
        // layout resources, so handlers can switch on v.getId().
        setId(View.generateViewId());
        int padding = (int) SizeUtils.dp2px(context, 8);
        setPadding(padding, 0, padding, 0);
        setMinimumWidth((int) SizeUtils.dp2px(context, 40));
        setClickable(true);

        bgImageView = new ImageView(context);
        bgImageView.setVisibility(GONE);
        addView(bgImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setSingleLine(true);
        textView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the drawable as the button's icon.
     */
    @Override
    public void setBackgroundResource(int resid) {
        // Until init has made the icon view, the call sets the real background as usual.
        if (bgImageView == null) {
            super.setBackgroundResource(resid);
            return;
        }
        bgImageView.setImageResource(resid);
        // Icon and text are not exclusive: once both are set, both show, stacked in the centre.
        bgImageView.setVisibility(VISIBLE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(VISIBLE);
    }

    public void setWidgeButtonName(String name) {
        setText(name);
    }

    public ImageView getBgImageView() {
        return bgImageView;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button dims to half opacity, its icon and text included. Enabling it again
        // restores full opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
