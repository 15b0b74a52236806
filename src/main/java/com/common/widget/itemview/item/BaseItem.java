/*
 * Builds one settings row by inflating the given layout into this horizontal, white row, which is
 * at least 48dp tall. It then fills the icon, label and center part from the ConfigAttrs for its
 * position. The layout must hold views with the ids looked up here. TextItem and TextNoArrowItem
 * then call bindRight to fill the right text and arrow. dp turns each dp setting into pixels.
 */
package com.common.widget.itemview.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.R;
import com.common.widget.itemview.config.ConfigAttrs;

/**
 * One row of a BaseItemLayout: [icon] label, then the center part, the right text and the arrow,
 * all set up from the ConfigAttrs for the row's position.
 */
abstract class BaseItem extends LinearLayout {

    BaseItem(Context context, int layoutId, ConfigAttrs attrs, int position) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));
        // Left padding is the icon margin and right padding is the right margin, both in dp, with
        // 8dp above and below.
        setPadding(dp(attrs.getIconMarginLeft()), dp(8), dp(attrs.getMarginRight()), dp(8));
        LayoutInflater.from(context).inflate(layoutId, this, true);

        ImageView iconView = findViewById(R.id.widgets2_item_icon);
        int iconRes = attrs.getResId(position);
        // 0 means the row has no icon. The view is then GONE and takes no space.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();
            iconParams.width = dp(attrs.getIconWidth());
            iconParams.height = dp(attrs.getIconHeight());
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        ((TextView) findViewById(R.id.widgets2_item_label)).setText(attrs.getValueList().get(position));

        // With a left margin the center part starts at that distance from the row's left edge.
        View start = findViewById(R.id.widgets2_item_start);
        View center = findViewById(R.id.widgets2_item_center);
        // With a marginLeft of 0 or less, the spacer keeps its inflated size and the center part
        // gets a 10dp left margin instead.
        if (attrs.getMarginLeft() > 0) {
            // The left padding is subtracted and the result is floored at 0. Example: marginLeft
            // 100 and iconMarginLeft 15 give an 85dp spacer.
            start.getLayoutParams().width = Math.max(0, dp(attrs.getMarginLeft()) - getPaddingLeft());
        } else {
            ((LayoutParams) center.getLayoutParams()).leftMargin = dp(10);
        }
        // Only a TextView center gets the text size and colours. The center value goes in as a
        // hint, so it shows only while the view has no text.
        if (center instanceof TextView) {
            TextView centerView = (TextView) center;
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, attrs.getCenterTextSize());
            centerView.setTextColor(attrs.getCenterTextColor());
            centerView.setHintTextColor(attrs.getCenterTextHintColor());
            centerView.setHint(attrs.getCenterValue(position));
        }
    }

    /**
     * Shows the row's right text, and the arrow when asked and one is set.
     */
    void bindRight(ConfigAttrs attrs, int position, boolean withArrow) {
        TextView rightView = findViewById(R.id.widgets2_item_right);
        rightView.setText(attrs.getRightText(position));
        // 0 keeps the colour from the inflated layout; otherwise the resource id is resolved
        // through the context.
        if (attrs.getRightTextColorRes() != 0) {
            rightView.setTextColor(ContextCompat.getColor(getContext(), attrs.getRightTextColorRes()));
        }
        ImageView arrowView = findViewById(R.id.widgets2_item_arrow);
        // The arrow also stays hidden when no arrow resource is set, even for rows that ask for
        // one.
        if (withArrow && attrs.getArrowResId() != 0) {
            arrowView.setImageResource(attrs.getArrowResId());
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * The cast truncates toward zero. Example: 15dp at density 1.5 is 22.5, which gives 22.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
