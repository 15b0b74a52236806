/*
 * Tests pull-to-refresh and load-more on an XRecyclerView showing 30 rows in a 300px-high box,
 * with a listener that counts onRefresh and onLoadMore calls. Gestures are synthetic MotionEvents
 * sent straight to the list, and the paused main looper is advanced after each one; the visible
 * texts show the header and footer states. A refresh must not repeat until refreshComplete and a
 * load must not repeat until loadMoreComplete. setNoMore(true) stops loads, and a later refresh
 * lifts that stop.
 */
package com.common.widget.recyclerview.refresh.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrara.medicationuser.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    private static final int ROWS = 30;

    private Activity activity;
    private XRecyclerView list;
    /**
     * These counters start from zero in each test, because JUnit makes a new instance for each
     * test method.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        FrameLayout root = new FrameLayout(activity);
        // 300px high for 30 rows of 50px: the list is longer than the screen.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(root);
        list.setAdapter(new RowsAdapter());
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        idle();
    }

    @Test
    public void pullRefreshesOnceUntilRefreshCompleteResetsTheHeader() {
        pull(40);
        // A 40px pull is expected to stay below the refresh threshold, and the 300px pulls are
        // expected to pass it.
        assertEquals("a short pull does not refresh", 0, refreshes);

        pull(300);
        assertEquals(1, refreshes);
        assertTrue(texts().contains("正在刷新..."));

        pull(300);
        assertEquals("no second refresh while one runs", 1, refreshes);

        list.refreshComplete();
        idle();
        List<String> shown = texts();
        assertFalse(shown.toString(), shown.contains("正在刷新...") || shown.contains("刷新完成"));
        // Adapter position 0 is the refresh header placed before the rows, and a height of 0 means
        // it has closed.
        assertEquals("the header closed", 0, list.findViewHolderForAdapterPosition(0).itemView.getHeight());

        pull(300);
        assertEquals("after refreshComplete a pull refreshes again", 2, refreshes);
    }

    @Test
    public void loadMoreAtTheEndStopsAfterNoMoreUntilARefresh() {
        scrollToEnd();
        assertEquals(1, loads);

        scrollToEnd();
        assertEquals("no second load while one runs", 1, loads);
        assertTrue("the footer at the end says a page is loading", texts().contains("正在加载..."));

        // Completing the load before setNoMore leaves the footer showing the no-more text instead
        // of the loading text.
        list.loadMoreComplete();
        list.setNoMore(true);
        idle();
        assertTrue(texts().contains("没有更多了"));
        scrollToEnd();
        assertEquals("no load after setNoMore(true)", 1, loads);
        assertTrue(texts().contains("没有更多了"));

        // The pull starts from the top of the list, so the list is scrolled back first.
        list.scrollToPosition(0);
        idle();
        pull(300);
        assertEquals(1, refreshes);
        list.refreshComplete();
        idle();
        scrollToEnd();
        // The count rises from 1 to 2, so the refresh must have cleared the no-more state.
        assertEquals("a refresh lifts no-more", 2, loads);
    }

    private void scrollToEnd() {
        // Starting from the top each time makes the smooth scroll run across the whole list to its
        // end.
        list.scrollToPosition(0);
        idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** Drags down from near the top by distance px in ten moves and lifts the finger. */
    private void pull(int distance) {
        long t = SystemClock.uptimeMillis();
        float x = 100;
        float y = 20;
        send(t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps: for a distance of 300 the finger moves 30px per step, from y 20 to
            // y 320.
            send(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + distance * step / 10f);
        }
        // The up event at t + 110 follows the last move at t + 100.
        send(t, t + 110, MotionEvent.ACTION_UP, x, y + distance);
        idle();
    }

    private void send(long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<String> texts() {
        return TestSupport.visibleTexts(activity);
    }

    private static class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Fixed 50px rows give 30 × 50 = 1500px of content, five times the 300px box.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return ROWS;
        }
    }
}
