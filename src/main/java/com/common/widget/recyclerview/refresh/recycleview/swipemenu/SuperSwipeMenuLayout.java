/*
 * Lays its first child across the full width and places the others side by side past its right
 * edge. It reveals them by scrolling its own content, with scrollX running from 0 (closed) to
 * menuWidth (fully open). onInterceptTouchEvent takes over a mostly horizontal drag beyond the
 * touch slop, and onTouchEvent then follows the finger and, on release, animates open or closed.
 * The static openMenu, shared by every instance, records the row that is open or opening, and
 * smoothScrollTo closes the previous row when another opens.
 */
package com.common.widget.recyclerview.refresh.recycleview.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose menu is revealed by swiping it left. The first child is the row's content and
 * fills the width; the other children are the menu buttons, laid out to the right of it and
 * as tall as it. Only one row's menu is open at a time.
 */
public class SuperSwipeMenuLayout extends ViewGroup {
    /**
     * Set when a row starts animating toward open, and cleared when it animates or snaps closed.
     * It is static, so it can point at a row in any list.
     */
    private static SuperSwipeMenuLayout openMenu;

    private final int touchSlop;
    private boolean swipeEnable = true;
    /**
     * Total measured width of the visible menu children, recomputed on each measure; 0 disables
     * swiping.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    /**
     * Last x used for drag deltas, while downX stays at the gesture's start for the slop test.
     */
    private float lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public SuperSwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperSwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * false: the row does not swipe and an open menu closes.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            closeNow();
        }
    }

    /**
     * The row whose menu is open, or null.
     */
    static SuperSwipeMenuLayout getOpenMenu() {
        return openMenu;
    }

    boolean isOpen() {
        // Open means scrolled at all, so a half-open row counts.
        return getScrollX() > 0;
    }

    void smoothClose() {
        smoothScrollTo(0);
    }

    /**
     * Unlike smoothClose, this snaps closed at once and clears openMenu directly.
     */
    private void closeNow() {
        cancelAnimation();
        scrollTo(0, 0);
        if (openMenu == this) {
            openMenu = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // The row's size comes from the content alone, and the menus add no width: 1080 px content
        // with no padding measures 1080 wide.
        int width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        menuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = menu.getLayoutParams();
            // A menu with a fixed width gets exactly that width; a wrap or match width is measured
            // unbounded. Every menu is forced to the content's height.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentRight = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                child.layout(left, top, contentRight, bottom);
                // Menus start at the row's right edge, outside its bounds until scrolled in.
                // Example: in a 1080 px row, menus 200 and 150 wide sit at 1080–1280 and
                // 1280–1430, so menuWidth is 350.
                left = r - l;
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), bottom);
                left += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a menu, or with swiping off, every touch goes to the children as usual.
        if (!swipeEnable || menuWidth == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a move that is horizontal beyond the slop and larger than the vertical move
                // takes the gesture; vertical drags stay with the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes the menu instead of clicking.
                if (isOpen() && ev.getX() < getWidth() - getScrollX()) {
                    // Example: a 1080 px row open by 350 shows content from x 0 to 730. A lift at
                    // x 500 closes the menu, while a lift at 900 lands on a menu button and
                    // reaches it.
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        if (getParent() != null) {
            // The parent list stops intercepting, so it does not turn the rest of the drag into a
            // scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (openMenu != null && openMenu != this) {
            openMenu.smoothClose();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                cancelAnimation();
                // The down also goes to the default handling, so the row's press and click still
                // work for a tap.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        startDrag(ev);
                        // Once a drag starts, the pending press is cancelled so the row neither
                        // clicks nor stays pressed.
                        cancelPress(ev);
                    } else {
                        super.onTouchEvent(ev);
                    }
                    return true;
                }
                // Moving the finger left increases the scroll: at scroll 100, a finger moving from
                // 300 to 260 gives 140, clamped to 0..menuWidth.
                int scroll = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past a third of the menu the row opens fully, otherwise it closes: with
                    // menuWidth 350 the cut is 116, so a release at 117 opens and 116 closes.
                    smoothScrollTo(getScrollX() > menuWidth / 3 ? menuWidth : 0);
                } else if (isOpen()) {
                    // A touch on an open row that never became a drag closes it, and its click is
                    // cancelled.
                    cancelPress(ev);
                    smoothClose();
                } else {
                    // A plain tap: the row's own click listener gets it.
                    super.onTouchEvent(ev);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void cancelPress(MotionEvent ev) {
        // A copy of the event with CANCEL lets the default handling drop its press state without
        // changing the original event.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void smoothScrollTo(final int x) {
        cancelAnimation();
        // Opening first closes any other open row and records this one; closing clears the record
        // only if it is this row. Both happen when the animation starts, not when it ends.
        if (x > 0) {
            if (openMenu != null && openMenu != this) {
                openMenu.smoothClose();
            }
            openMenu = this;
        } else if (openMenu == this) {
            openMenu = null;
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        closeNow();
        super.onDetachedFromWindow();
    }
}
