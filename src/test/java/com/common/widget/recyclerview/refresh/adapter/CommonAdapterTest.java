/*
 * Checks that CommonAdapter keeps data positions apart from adapter positions when a header view
 * sits above the rows. Each row is bound with its index in the data list, clicks report that
 * index, and addAll, remove and clear keep the rows and header in step. The list is an
 * XRecyclerView filling the activity, and the helpers read its laid-out child views directly.
 */
package com.common.widget.recyclerview.refresh.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    @Test
    public void rowsBelowAHeaderKeepTheirDataPositionsThroughAddAllRemoveAndClear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);

        // Each row shows item@position, so the visible text reveals which data position convert
        // received.
        CommonAdapter<String> adapter = new CommonAdapter<String>(activity, new ArrayList<String>()) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item + "@" + position);
            }

            @Override
            protected int getItemViewLayoutId(int position, String item) {
                return android.R.layout.simple_list_item_1;
            }
        };
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object t, int position) {
                clicks.add(t + "@" + position);
            }
        });
        // As the screens do: the adapter goes in first, the header after it.
        list.setAdapter(adapter);
        TextView header = new TextView(activity);
        header.setText("header");
        // From here on, adapter position 0 is the header and data item i sits at adapter position
        // i + 1, yet convert and the click listener must still see i; so three items make a count
        // of 4.
        adapter.addHeaderView(header);

        adapter.addAll(Arrays.asList("a", "b", "c"));
        idle();
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList("header", "a@0", "b@1", "c@2"), rows(list));
        // Clicking the row at adapter position 2 must report data position 1.
        rowShowing(list, "b@1").performClick();
        assertEquals(Arrays.asList("b@1"), clicks);

        // Removing a, the first data item, shifts b and c up, and their rebinding must show the
        // new positions 0 and 1.
        adapter.remove(0);
        idle();
        assertEquals(Arrays.asList("header", "b@0", "c@1"), rows(list));
        rowShowing(list, "c@1").performClick();
        assertEquals("c@1", clicks.get(1));

        adapter.clear();
        idle();
        // clear empties the data but keeps the header, so one item remains.
        assertEquals(1, adapter.getItemCount());
        assertEquals(Arrays.asList("header"), rows(list));

        adapter.addAll(Arrays.asList("d", "e"));
        idle();
        assertEquals(Arrays.asList("header", "d@0", "e@1"), rows(list));
    }

    private static void idle() {
        // Two simulated seconds let remove and clear finish their posted work, so rows that are
        // leaving are gone or faded before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Texts of the list's visible text rows, top to bottom. */
    private static List<String> rows(ViewGroup list) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Skips rows that are not text, are hidden, or are fully faded out.
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE && child.getAlpha() > 0) {
                children.add(child);
            }
        }
        // Child order need not match screen order after changes, so rows are sorted by their top
        // edge.
        children.sort(Comparator.comparingInt(View::getTop));
        List<String> texts = new ArrayList<>();
        for (View child : children) {
            texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }

    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        // Fails the test with the missing text rather than returning null.
        throw new AssertionError("no row shows " + text);
    }
}
