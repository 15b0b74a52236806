package com.common.widget.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A title whose colour moves between the normal and the selected colour as the pager scrolls.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        // enterPercent 0 gives the normal colour and 1 the selected one. 0.5 gives the halfway
        // blend.
        setTextColor((Integer) evaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        // The reverse blend: 0 stays selected and 1 reaches the normal colour.
        setTextColor((Integer) evaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }
}
