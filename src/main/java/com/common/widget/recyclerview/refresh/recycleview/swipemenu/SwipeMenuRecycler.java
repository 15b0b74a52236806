/*
 * Checks each new touch against the row SuperSwipeMenuLayout records as open, and closes that row
 * when the touch lands elsewhere in this list or when the list starts being dragged.
 */
package com.common.widget.recyclerview.refresh.recycleview.swipemenu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;

/**
 * An {@link XRecyclerView} whose rows are {@link SuperSwipeMenuLayout}s: a touch outside the row
 * whose menu is open, or a scroll of the list, closes that menu first.
 */
public class SwipeMenuRecycler extends XRecyclerView {
    private final Rect rect = new Rect();

    public SwipeMenuRecycler(Context context) {
        super(context);
    }

    public SwipeMenuRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            SuperSwipeMenuLayout open = SuperSwipeMenuLayout.getOpenMenu();
            // Only an open row that is a direct child of this list is closed here; a row in
            // another list is left alone.
            if (open != null && open.isOpen() && open.getParent() == this) {
                // getHitRect gives the row's bounds in this list's coordinates, the same space as
                // the event's x and y.
                open.getHitRect(rect);
                if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                    open.smoothClose();
                    // Returning true keeps this gesture away from the rows, so the touch that
                    // closes the menu clicks no row.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        SuperSwipeMenuLayout open = SuperSwipeMenuLayout.getOpenMenu();
        // A drag of the list closes the open row as scrolling begins.
        if (state == SCROLL_STATE_DRAGGING && open != null && open.getParent() == this) {
            open.smoothClose();
        }
    }
}
