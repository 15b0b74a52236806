package com.common.widget.indicator;

import android.content.Context;

/**
 * Gives a {@link CommonNavigator} its titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Read on every build. getTitleView is then called once for each index from 0 to count-1.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * A result that is not a View is not shown.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
