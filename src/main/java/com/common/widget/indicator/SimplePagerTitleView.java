/*
 * Shows a page title as centred, single-line text that is cut with an ellipsis at the end. It
 * switches between two colours when onSelected and onDeselected are called, and ignores enter and
 * leave progress. getContentLeft and getContentRight give the horizontal span of the drawn text
 * within the view.
 */
package com.common.widget.indicator;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text title that takes the selected colour when its page is selected and the normal colour
 * otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colours start at 0, which is fully transparent, until their setters are called. A new
     * colour shows only at the next onSelected or onDeselected.
     */
    protected int mNormalColor;
    protected int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp converted to pixels for the screen density, used as left and right padding only.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    @Override
    public int getContentLeft() {
        // The drawn text width is capped at the space inside the padding, because longer text is
        // ellipsized. Example: a 300px view with 20px padding on each side and a 400px text gives
        // 260, so the left edge is (300 - 260) / 2 = 20.
        int textWidth = Math.min((int) getPaint().measureText(getText().toString()),
                getWidth() - getPaddingLeft() - getPaddingRight());
        return (getWidth() - textWidth) / 2;
    }

    @Override
    public int getContentRight() {
        // Mirrors the left edge, which holds because the text is centred.
        return getWidth() - getContentLeft();
    }
}
