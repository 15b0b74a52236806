/*
 * Shows a paging banner built entirely in code: a full-size ViewPager, plus a bottom bar with a
 * one-line tip and a row of dots. setData copies the models, rebuilds the pager adapter and the
 * dots, then restarts auto-play. BannerPagerAdapter creates one ImageView per page and hands it to
 * the Adapter to fill. Each page change reaches showSelected, which recolours the dots and swaps
 * the tip. Auto-play is a self-reposting Runnable guarded by the playing flag; touches, attaching
 * and detaching stop and restart it.
 */
package com.common.widget.guideview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager of ImageViews, one per model, with page dots (and the optional tips)
 * at the bottom. The Adapter fills each item view; pages turn by themselves every few seconds
 * while the banner is attached and has more than one page, and a touch pauses that.
 */
public class BGABanner extends RelativeLayout {

    /**
     * Delay in milliseconds between automatic page turns, and also the wait after a touch ends
     * before the next turn.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final LinearLayout pointContainer;
    private final TextView tipView;
    /**
     * The banner's own copy of the models; setData replaces its contents, so later changes to the
     * caller's list do not reach the pages.
     */
    private final List<Object> models = new ArrayList<>();
    /**
     * Kept as passed and may be null or shorter than models; showSelected treats a missing entry
     * as an empty tip.
     */
    private List<String> tips;
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * True while a turn is pending; startAutoPlay checks it so a second call does not queue a
     * second task and double the speed.
     */
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Each run turns one page and posts itself again; with one or no models it stops
            // posting, which ends the loop.
            int count = models.size();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                // Wrapping example: with 3 models on page 2, next is (2 + 1) % 3 = 0, and that
                // jump is made without animation instead of scrolling back across every page.
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(dp(10), dp(6), dp(10), dp(6));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setSingleLine(true);
        // Width 0 with weight 1 gives the tip whatever the dots leave, so a long tip stays on one
        // line instead of pushing the dots off.
        bottomBar.addView(tipView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(pointContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Every page change, by swipe or by auto-play, updates the dots and the tip.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
    }

    /**
     * Sets who fills the item views; set it before setData.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // With no models yet nothing is built here; the pager adapter that setData builds later
        // uses the Adapter stored now. With models already shown, a new pager adapter recreates
        // the pages so the new Adapter fills them.
        if (!models.isEmpty()) {
            viewPager.setAdapter(new BannerPagerAdapter());
        }
    }

    /**
     * Shows one page per model; tips (may be null) are the texts shown with each page.
     */
    public void setData(List<? extends Object> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        this.tips = tips;
        viewPager.setAdapter(new BannerPagerAdapter());
        pointContainer.removeAllViews();
        // Dots are made only for two or more pages; with one page the row stays empty and
        // showSelected has nothing to colour.
        if (this.models.size() > 1) {
            for (int i = 0; i < this.models.size(); i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                pointContainer.addView(point, params);
            }
        }
        // The new adapter starts on page 0. Stopping before starting clears the playing flag, so
        // the loop restarts with a full interval even if it was already running.
        showSelected(0);
        stopAutoPlay();
        startAutoPlay();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Makes a fresh oval drawable for each dot on every call: white for the selected page,
     * translucent white for the others. A position with no tip, or null tips, clears the text.
     */
    private void showSelected(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            pointContainer.getChildAt(i).setBackground(dot);
        }
        boolean hasTip = tips != null && position >= 0 && position < tips.size();
        tipView.setText(hasTip ? tips.get(position) : "");
    }

    private void startAutoPlay() {
        // Starting only while attached keeps a detached banner from posting; onAttachedToWindow
        // calls this again later.
        if (!playing && isAttachedToWindow() && models.size() > 1) {
            playing = true;
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The banner sees the event before its children do, so a press anywhere on it, pages
        // included, pauses auto-play. A release or cancel resumes it after a full interval.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching, so no turn is left pending on a view that is no longer shown;
        // reattaching starts it again.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Converts dp to pixels and truncates the result: at density 1.5, dp(6) is 9 and dp(10) is 15.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a view matches only the
            // key that is that same view.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new ImageView. With no Adapter set, the page stays an empty
            // ImageView. The click listener keeps this page's model and position.
            final Object model = models.get(position);
            ImageView itemView = new ImageView(container.getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, itemView, model, position);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onBannerItemClick(BGABanner.this, v, model, position);
                    }
                }
            });
            container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Fills one page's item view (an ImageView) from its model.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }
}
