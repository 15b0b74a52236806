/*
 * Builds a horizontal row of tab titles, with an indicator drawn over them, from a
 * CommonNavigatorAdapter, and keeps both in step with a pager. build recreates all views and
 * resets titles, scrollView and indicator; onLayout measures title and text bounds for the
 * indicator. Pager moves arrive through onPageScrolled, onPageSelected and
 * onPageScrollStateChanged, which update each title's enter and leave state, the indicator and the
 * scroll position. Without adjust mode a HorizontalScrollView wraps the row and scrollToTitle
 * centres the current title; in adjust mode scrollView is null and nothing scrolls.
 */
package com.common.widget.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip: the titles and the indicator its {@link CommonNavigatorAdapter} gives, in a row.
 * In adjust mode the titles share the whole width; otherwise each is as wide as its text and the
 * row scrolls to keep the selected title in view.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    /**
     * Read only by build; changing it rebuilds the views when an adapter is set.
     */
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * Kept in the same order as titleContainer's children, so entry i matches child i; build keeps
     * this by adding to both together.
     */
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /**
     * The last selected page; it survives build, which selects it again, clamped to the new title
     * count.
     */
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // Without an adapter the mode is only stored, and the next setAdapter uses it.
        if (adapter != null) {
            build();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        // Everything is made again: old views, titles and indicator are dropped, and scrollView
        // stays null in adjust mode.
        removeAllViews();
        titles.clear();
        scrollView = null;
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        if (adjustMode) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // Fill viewport stretches the row to the strip's width when the titles are narrower,
            // and lets it scroll when they are wider.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            // Titles that are not Views are neither added nor kept, so the titles list and the
            // container's children stay in step.
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
                titles.add(title);
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            // Drawn over the titles; it takes no touches, so title clicks still reach the titles.
            content.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamps the kept selection to the new titles: with 5 titles and selectedIndex 7 it
        // selects 4; with no titles, min gives -1 and max turns that into 0.
        onPageSelected(Math.max(0, Math.min(selectedIndex, titles.size() - 1)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing to measure before the first build.
        if (titleContainer == null) {
            return;
        }
        // Bounds are known only after layout, so they are computed here in the content frame's
        // coordinates, where the row starts at 0 and the indicator covers the same frame. Text
        // bounds add the title's content edges to its left edge: a title at 120 with text from 10
        // to 60 gives 130 to 180.
        List<Rect> titleBounds = new ArrayList<>();
        List<Rect> contentBounds = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            View v = titleContainer.getChildAt(i);
            IPagerTitleView title = titles.get(i);
            titleBounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            contentBounds.add(new Rect(v.getLeft() + title.getContentLeft(), v.getTop(),
                    v.getLeft() + title.getContentRight(), v.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleBounds, contentBounds);
        }
        // Centres the selected title again now that the positions are final.
        scrollToTitle(selectedIndex, 0);
    }

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Example at position 2 with offset 0.3: title 2 leaves by 0.3, title 3 enters by 0.3 and
        // every other title leaves by 1; at offset 0, title 2 enters fully.
        int total = titles.size();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = titles.get(i);
            if (i == position) {
                if (positionOffset == 0) {
                    title.onEnter(i, total, 1f);
                } else {
                    title.onLeave(i, total, positionOffset);
                }
            } else if (i == position + 1 && positionOffset > 0) {
                title.onEnter(i, total, positionOffset);
            } else {
                title.onLeave(i, total, 1f);
            }
        }
        scrollToTitle(position, positionOffset);
    }

    void onPageSelected(int position) {
        selectedIndex = position;
        int total = titles.size();
        for (int i = 0; i < total; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, total);
            } else {
                titles.get(i).onDeselected(i, total);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToTitle(position, 0);
    }

    void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Scrolls the row so the title (moving towards the next one by offset) stands in the middle.
     */
    private void scrollToTitle(int position, float offset) {
        if (scrollView == null || titleContainer == null || position < 0 || position >= titles.size()) {
            return;
        }
        View current = titleContainer.getChildAt(position);
        // The last title has no next one, so it serves as its own next and the offset changes
        // nothing.
        View next = position + 1 < titles.size() ? titleContainer.getChildAt(position + 1) : current;
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        // Example: centres at 100 and 300 with offset 0.25 give 150; a 200-pixel-wide scroll view
        // then scrolls to 50. HorizontalScrollView keeps the scroll within its range, so a
        // negative result stops at 0.
        float center = currentCenter + (nextCenter - currentCenter) * offset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }
}
