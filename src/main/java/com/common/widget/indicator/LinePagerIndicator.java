/*
 * Draws a line lineHeight pixels thick along the bottom edge, placed under a title using the
 * bounds the navigator passes to onPositionDataProvide. updateLine turns a page position and a
 * scroll offset into the line's left and right edges and its colour, and every pager callback and
 * setter goes through it; onDraw only paints the result. The selected page is remembered, so
 * setters and new bounds redraw at that page with no offset.
 */
package com.common.widget.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line at the bottom of the tab strip under the selected title, sliding to the next title as
 * the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The line is as wide as the title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The line is as wide as the title's text.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final List<Rect> titleBounds = new ArrayList<>();
    private final List<Rect> contentBounds = new ArrayList<>();
    /**
     * Chooses contentBounds or titleBounds in updateLine; any value other than MODE_WRAP_CONTENT
     * uses titleBounds.
     */
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    /**
     * When empty, updateLine leaves the paint's colour as it is.
     */
    private int[] colors = new int[0];
    /**
     * Only the left edge follows this curve; the right edge always moves linearly, so a curved
     * start makes the line stretch and shrink as it slides.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private final Interpolator endInterpolator = new LinearInterpolator();
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Default thickness: 3dp, in pixels.
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Moves the line's left edge along this curve as the pager scrolls.
     */
    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /**
     * {@link #MODE_MATCH_EDGE} or {@link #MODE_WRAP_CONTENT}.
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Redrawn at the selected page with no offset, since no scroll is in progress here.
        updateLine(selected, 0);
    }

    /**
     * The line's colour; with several colours, page i takes colour i (cycling), blended while
     * scrolling.
     */
    public void setColors(int... colors) {
        this.colors = colors == null ? new int[0] : colors;
        updateLine(selected, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateLine(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        updateLine(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds) {
        this.titleBounds.clear();
        this.titleBounds.addAll(titleBounds);
        this.contentBounds.clear();
        this.contentBounds.addAll(contentBounds);
        updateLine(selected, 0);
    }

    private void updateLine(int position, float offset) {
        List<Rect> bounds = mode == MODE_WRAP_CONTENT ? contentBounds : titleBounds;
        // No bounds yet, before the first layout, gives an empty rectangle, which onDraw skips.
        if (bounds.isEmpty()) {
            lineRect.setEmpty();
            invalidate();
            return;
        }
        // Indices are clamped, so on the last page next is the current title and the line stays
        // put. Linear example: current 0..100, next 100..250 and offset 0.5 give left 50 and right
        // 175.
        Rect current = bounds.get(Math.max(0, Math.min(position, bounds.size() - 1)));
        Rect next = bounds.get(Math.max(0, Math.min(position + 1, bounds.size() - 1)));
        lineRect.left = current.left + (next.left - current.left) * startInterpolator.getInterpolation(offset);
        lineRect.right = current.right + (next.right - current.right) * endInterpolator.getInterpolation(offset);
        if (colors.length > 0) {
            // Page i takes colour i modulo the count: with 2 colours at position 3, it blends from
            // colors[1] to colors[0] by the offset.
            int from = colors[Math.abs(position) % colors.length];
            int to = colors[Math.abs(position + 1) % colors.length];
            paint.setColor((Integer) evaluator.evaluate(offset, from, to));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for an empty or inverted rectangle.
        if (lineRect.right > lineRect.left) {
            canvas.drawRect(lineRect.left, getHeight() - lineHeight, lineRect.right, getHeight(), paint);
        }
    }
}
