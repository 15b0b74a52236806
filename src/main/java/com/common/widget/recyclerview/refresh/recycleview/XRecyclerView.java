/*
 * Wraps the screen's adapter so the list gains a header that grows as a pull at the top drags it,
 * and a footer that reports paging. onTouchEvent feeds half the finger's travel into the header's
 * height and, when the gesture ends, asks the header whether a refresh starts.
 * onScrollStateChanged starts a load-more when the list settles near its end. The flags
 * loadingData, noMore, refreshEnabled and loadMoreEnabled gate both paths, and the screen clears
 * them through refreshComplete, loadMoreComplete and setNoMore after each callback.
 */
package com.common.widget.recyclerview.refresh.recycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;

import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter given to {@link #setAdapter} is
 * wrapped: position 0 is the refresh header (no height while idle), the adapter's rows follow, and
 * the last position is the load-more footer. A pull at the top past the header's height calls
 * {@link LoadingListener#onRefresh()}; reaching the footer when the list stops scrolling calls
 * {@link LoadingListener#onLoadMore()}. The screen answers with {@link #refreshComplete()},
 * {@link #loadMoreComplete()} and {@link #setNoMore(boolean)}.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Number of positions before the adapter's rows (the refresh header).
     */
    public static final int HEADER_COUNT = 1;
    /**
     * View types for the header and footer rows. onCreateViewHolder tests for these two values
     * before handing any other type to the inner adapter, so an inner type equal to either would
     * be taken for the header or footer.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * Finger travel is divided by this before it reaches the header: a 100 px drag opens the
     * header by 50 px.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * The header and footer views are created once and reused; each FixedHolder wraps one of these
     * same instances.
     */
    private final RefreshHeader refreshHeader;
    private final LoadingFooter footer;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    /**
     * True from the start of a load-more until loadMoreComplete, setNoMore or disabling load-more;
     * while it is set, onScrollStateChanged starts no other load.
     */
    private boolean loadingData;
    /**
     * Set by setNoMore(true) and blocks load-more; a pull that starts a refresh resets it to false
     * so the refreshed list can page again.
     */
    private boolean noMore;
    /**
     * Raw y of the previous touch event, or -1 when no gesture is tracked. onTouchEvent seeds it
     * on any event while it is -1, so a MOVE arriving then gets a delta of zero instead of one
     * measured from -1.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The header and footer exist before any adapter is set. A layout manager already set by the
     * super constructor is kept; otherwise a vertical LinearLayoutManager is installed, which the
     * load-more check requires.
     */
    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footer = new LoadingFooter(context);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * reset animates the header shut and returns it to the normal state, even if a refresh was
     * running.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (!enabled) {
            refreshHeader.reset();
        }
    }

    /**
     * noMore itself is kept, so re-enabling does not resume paging until setNoMore(false) or a
     * refresh clears it.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
            footer.setState(LoadingFooter.STATE_HIDDEN);
        }
    }

    /**
     * Ends the refresh the pull started: the header closes.
     */
    public void refreshComplete() {
        // The header shows its done state for 200 ms before shrinking; nothing happens if it is
        // already closed and idle.
        refreshHeader.refreshComplete();
    }

    /**
     * Ends a load-more: the footer closes, or keeps showing "no more" after {@link #setNoMore}.
     */
    public void loadMoreComplete() {
        loadingData = false;
        // Clearing loadingData lets the next idle scroll near the end start another load.
        footer.setState(noMore && loadMoreEnabled ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_HIDDEN);
    }

    /**
     * true: no further page exists; the footer says so and load-more stops until set false again.
     */
    public void setNoMore(boolean noMore) {
        // Also ends any running load, so the screen can call this instead of loadMoreComplete for
        // the last page.
        loadingData = false;
        this.noMore = noMore;
        footer.setState(noMore && loadMoreEnabled ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_HIDDEN);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper stops observing its adapter before it is dropped, so the abandoned
        // adapter's changes no longer reach it.
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        // A null adapter clears the list. Otherwise the inner positions are shifted by
        // HEADER_COUNT and one footer row is added.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // In a grid, the header, the footer and the CommonAdapter's own header rows take a whole
        // row. This replaces any span lookup already on the grid, and it reads wrapAdapter on each
        // call, so it still works when the adapter is set after the layout manager.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isFullSpan(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY whenever no gesture is tracked, including a move that comes without a down.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a finger moving from raw y 400 to 460 gives deltaY 60, and the header
                // grows by 30 px.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only while it is attached at the top and no
                // refresh is running; during a refresh the list scrolls normally.
                if (refreshEnabled && isOnTop() && !refreshHeader.isRefreshing()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // Skipping super while the header is open keeps the list from scrolling on the
                    // same move. A push upward therefore shrinks the header first, and the list
                    // scrolls only once the header reaches zero.
                    if (refreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            // Every action other than DOWN and MOVE, such as UP or CANCEL, ends the tracking. If
            // the header was pulled past its full height, releaseAction starts a refresh and the
            // footer is cleared for a fresh first page.
            default:
                lastY = -1;
                if (refreshEnabled && isOnTop() && refreshHeader.releaseAction()) {
                    // noMore is reset before onRefresh so the refreshed list can load more pages.
                    noMore = false;
                    footer.setState(LoadingFooter.STATE_HIDDEN);
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The header counts as on top when its row is laid out and its top has reached the list's
        // top padding; the -1 lets a top one pixel above the padding still count.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= getPaddingTop() - 1;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more runs only once the list settles. It does not run during another load, during a
        // refresh, in the no-more state, or without a listener or adapter.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadMoreEnabled
                || noMore || refreshHeader.isRefreshing() || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclass GridLayoutManager report the last visible
        // position; other layouts never load more.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // getItemCount() - 2 is the inner adapter's last row, since the footer takes the final
        // position. Example: 20 rows give 22 wrapped positions, so seeing position 20 or the
        // footer at 21 triggers a load, but only if the list has more rows than it has children on
        // screen.
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Only a list longer than the screen loads more: the last rows must have been scrolled to.
        if (lastVisible >= wrapAdapter.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // The flag and footer are set before the callback. A listener that finishes at once
            // and calls loadMoreComplete inside onLoadMore therefore ends with them cleared, not
            // overwritten.
            loadingData = true;
            footer.setState(LoadingFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating: 50 dp on a 3x screen gives
     * 150 px.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The header that opens as the list is pulled down; its height follows the finger.
     */
    private static class RefreshHeader extends LinearLayout {
        /**
         * The states are ordered. onMove switches only between the first two, and releaseAction
         * starts a refresh only from a lower state, so the numeric order matters.
         */
        private static final int STATE_NORMAL = 0;
        private static final int STATE_RELEASE_TO_REFRESH = 1;
        private static final int STATE_REFRESHING = 2;
        private static final int STATE_DONE = 3;

        private final TextView statusView;
        /**
         * Full open height of 50 dp: a pull past it arms the refresh, and a running refresh holds
         * the header at it.
         */
        private final int refreshHeight;
        private int state = STATE_NORMAL;
        /**
         * The running open or close animation. It is cancelled whenever the finger moves the
         * header or a new animation starts, so two never fight over the height.
         */
        private ValueAnimator animator;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // Bottom gravity keeps the text against the lower edge as the header grows.
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            refreshHeight = dp(context, 50);
            statusView = new TextView(context);
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextColor(Color.GRAY);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            statusView.setText("下拉刷新");
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
            // Starts closed; this first call also creates the RecyclerView layout params the row
            // needs.
            setVisibleHeight(0);
        }

        boolean isRefreshing() {
            return state == STATE_REFRESHING;
        }

        int getVisibleHeight() {
            // The height in the layout params is the visible height; before params exist the
            // header counts as closed.
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                // RecyclerView.LayoutParams are used because the header is a list row; creating
                // them here lets the height be set before the header is first attached.
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            // Negative heights clamp to 0: a push of -80 on a 50 px header gives 0, not -30.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
            // A closed header hides its text.
            statusView.setVisibility(lp.height > 0 ? VISIBLE : INVISIBLE);
        }

        void onMove(float delta) {
            // A closed header opens only on a downward drag. An upward drag on a closed header
            // does nothing here, and the list scrolls instead.
            if (getVisibleHeight() > 0 || delta > 0) {
                cancelAnimation();
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // Once the header is refreshing or done, dragging changes its height but not its
                // text or state.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    // Example: with a 150 px full height, a header at 160 shows the release state,
                    // and dragging back to 140 returns it to normal.
                    setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * Called when the finger lifts: true if a refresh starts now.
         */
        boolean releaseAction() {
            boolean start = false;
            // Example: released at 160 of 150 px, the header starts refreshing and animates back
            // to 150; released at 100, it animates to 0. A header already refreshing stays at full
            // height and returns false.
            if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                start = true;
            }
            smoothScrollTo(state == STATE_REFRESHING ? refreshHeight : 0);
            return start;
        }

        void refreshComplete() {
            // An idle, closed header has nothing to finish, so the done text never appears.
            if (state == STATE_NORMAL && getVisibleHeight() == 0) {
                return;
            }
            setState(STATE_DONE);
            // The done state shows for 200 ms before reset closes the header and restores the idle
            // state.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }, 200);
        }

        void reset() {
            // The state becomes normal at once while the height animates down over 300 ms.
            smoothScrollTo(0);
            setState(STATE_NORMAL);
        }

        private void setState(int newState) {
            state = newState;
            switch (newState) {
                case STATE_RELEASE_TO_REFRESH:
                    statusView.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    statusView.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    statusView.setText("刷新完成");
                    break;
                default:
                    statusView.setText("下拉刷新");
                    break;
            }
        }

        private void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        /**
         * Animates from the current visible height to the target over 300 ms, writing each frame
         * through setVisibleHeight so the text's visibility follows.
         */
        private void smoothScrollTo(int height) {
            cancelAnimation();
            animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * The last row: a spinner while a page loads, "no more" once the last page came; no height
     * otherwise.
     */
    private static class LoadingFooter extends LinearLayout {
        static final int STATE_HIDDEN = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;

        private final ProgressBar progressBar;
        private final TextView textView;

        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Full-width RecyclerView params are set here because the footer is used directly as a
            // row.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = dp(context, 20);
            int pad = dp(context, 12);
            progressBar = new ProgressBar(context);
            LayoutParams barParams = new LayoutParams(size, size);
            barParams.setMargins(0, pad, dp(context, 8), pad);
            addView(progressBar, barParams);
            textView = new TextView(context);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setPadding(0, pad, 0, pad);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts hidden, so an empty or short list shows no footer until a load or setNoMore.
            setState(STATE_HIDDEN);
        }

        void setState(int state) {
            // The children are gone when hidden, so the footer measures no height.
            progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            textView.setVisibility(state == STATE_HIDDEN ? GONE : VISIBLE);
            // In the hidden state the text is set too, but it is not shown.
            textView.setText(state == STATE_LOADING ? "正在加载..." : "没有更多了");
        }
    }

    /**
     * Holder for the header and footer rows. WrapAdapter checks for this type to keep bind,
     * recycle and attach calls away from the inner adapter.
     */
    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the refresh header before and the footer after the screen's adapter, passing its
     * changes on with the shifted positions.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        // Raw type, so holders of any inner adapter pass through unchanged.
        private final Adapter adapter;
        // Repeats the inner adapter's notifications with each start moved past the header; an
        // insert at inner position 0 is reported at wrapped position 1.
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are reported as a full change rather than translated.
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
            // Stable ids follow the inner adapter. This runs before the wrapper is given to the
            // list, since RecyclerView's setHasStableIds throws once an adapter has observers.
            setHasStableIds(adapter.hasStableIds());
        }

        void release() {
            adapter.unregisterAdapterDataObserver(observer);
        }

        boolean isFullSpan(int position) {
            // Example: with 5 inner rows, position 0 (header) and position 6 (footer) span the
            // whole row; positions 1 to 5 do so only for the CommonAdapter's own header rows.
            if (position < HEADER_COUNT || position >= HEADER_COUNT + adapter.getItemCount()) {
                return true;
            }
            return adapter instanceof CommonAdapter
                    && position - HEADER_COUNT < ((CommonAdapter) adapter).getHeadersCount();
        }

        @Override
        public int getItemCount() {
            // One header plus one footer, so an empty inner adapter still gives 2 positions.
            return adapter.getItemCount() + HEADER_COUNT + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < HEADER_COUNT) {
                return TYPE_REFRESH_HEADER;
            }
            if (position >= HEADER_COUNT + adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - HEADER_COUNT);
        }

        @Override
        public long getItemId(int position) {
            if (position >= HEADER_COUNT && position < HEADER_COUNT + adapter.getItemCount()) {
                return adapter.getItemId(position - HEADER_COUNT);
            }
            // The header and footer take the two lowest long values as ids.
            return position < HEADER_COUNT ? Long.MIN_VALUE : Long.MIN_VALUE + 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The same header and footer view instances are returned for every creation of
                // their types.
                return new FixedHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(footer);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer need no binding, since their content follows the state calls.
            // Inner rows are bound with the position shifted back by HEADER_COUNT.
            if (!(holder instanceof FixedHolder)) {
                adapter.onBindViewHolder(holder, position - HEADER_COUNT);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedHolder)) {
                adapter.onBindViewHolder(holder, position - HEADER_COUNT, payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Fixed holders do not belong to the inner adapter, so only its own holders are passed
            // on.
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The inner adapter is told of the list it now shows in, as it would be if it were set
            // directly.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
