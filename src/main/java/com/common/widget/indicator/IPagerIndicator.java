package com.common.widget.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark drawn under the selected title of a {@link CommonNavigator}, moving with the pager.
 */
public interface IPagerIndicator {

    /**
     * position is the left page and positionOffset runs 0 to 1 towards position+1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The titles' bounds and their texts' bounds, in the indicator's coordinates.
     */
    void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds);
}
