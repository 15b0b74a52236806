package com.common.widget.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Ties a {@link MagicIndicator} to a {@link ViewPager}: the indicator follows the pager's
 * scrolling and selected page. (Title clicks that select pages are set up by the titles.)
 */
public final class ViewPagerHelper {

    /**
     * Only static use.
     */
    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The listener reports only later changes, so the current page is pushed once here.
        // Without this the indicator shows no selection until the first page change.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
