/*
 * Drives a three-tag TagFlowLayout with synthetic taps and checks single selection. Each tap
 * reports the whole selected set to OnSelectListener, and the selected label takes the
 * common_accent text colour. Tapping another tag moves the selection, and tapping the selected tag
 * clears it. Labels are collected as the adapter creates them, so the test can tap and inspect
 * each view.
 */
package com.common.widget.linearlayout.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.R;
import com.common.utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void aTapSelectsOneTagAtATimeAndTappingItAgainLetsItGo() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        activity.setContentView(layout);
        // The test takes labels.get(i) as the view of tag i, which relies on getView being called
        // in position order.
        final List<TextView> labels = new ArrayList<>();
        layout.setAdapter(new TagAdapter<String>(Arrays.asList("红色", "蓝色", "黑色")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView label = ViewUtils.creatTextView(activity, s);
                labels.add(label);
                return label;
            }
        });
        final List<Set<Integer>> reports = new ArrayList<>();
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Each callback adds the set it received; the assertions read these by index, one
                // per tap.
                reports.add(selectPosSet);
            }
        });
        idle();
        int accent = ContextCompat.getColor(activity, R.color.common_accent);
        // Before any tap, no tag carries the accent colour.
        assertNotEquals(accent, labels.get(1).getCurrentTextColor());

        tap(layout, labels.get(1));
        assertEquals(Arrays.asList(1), new ArrayList<>(reports.get(0)));
        assertEquals("the selected tag shows the accent colour", accent, labels.get(1).getCurrentTextColor());

        tap(layout, labels.get(2));
        assertEquals("the selection moves", Arrays.asList(2), new ArrayList<>(reports.get(1)));
        assertNotEquals(accent, labels.get(1).getCurrentTextColor());
        assertEquals(accent, labels.get(2).getCurrentTextColor());

        tap(layout, labels.get(2));
        assertTrue("a second tap lets go", reports.get(2).isEmpty());
        assertNotEquals(accent, labels.get(2).getCurrentTextColor());
        // Exactly three reports, one per tap and none from setting the adapter.
        assertEquals(3, reports.size());
    }

    /** A finger down and up on the middle of the view. */
    private static void tap(View root, View target) {
        int[] rootAt = new int[2];
        int[] targetAt = new int[2];
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(targetAt);
        // The target's position relative to the root plus half its size gives its centre in the
        // root's own coordinates, which dispatchTouchEvent on the root expects; for example, a
        // root at (0,100) and an 80x40 target at (90,140) give x = 90 + 40 = 130 and y = 40 + 20 =
        // 60.
        float x = targetAt[0] - rootAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - rootAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Lifting 50 ms after the down keeps the gesture a short tap rather than a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    private static void idle() {
        // Advances the paused main looper by one second and runs whatever falls due, so posted
        // click handling and redraws finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
