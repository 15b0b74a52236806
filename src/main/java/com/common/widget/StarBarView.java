/*
 * Draws five stars from one cached path and fills each star by clipping to the part of the rating
 * that falls on it. The rating is clamped to 0..5 whether it comes from XML, setStarRating or
 * touch. When the view is editable and enabled, ratingAt turns each touch's x position into a
 * rating and the view redraws. The preferred size follows from star size, spacing and padding.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.common.R;

/**
 * A row of five stars showing a rating from 0 to 5, drawn partly filled for a fraction. In XML:
 * app:starRating (start value), app:starEditable (the user sets the rating by touching, default
 * false), app:starHalf (touch gives half marks, default whole stars), app:starSize and
 * app:starSpacing.
 */
public class StarBarView extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFE0E0E0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Kept within 0..5 by clamp on every write.
     */
    private float starRating;
    private boolean editable;
    private boolean halfMarks;
    private int starSize;
    private int starSpacing;

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBarView);
        starRating = a.getFloat(R.styleable.StarBarView_starRating, 0f);
        editable = a.getBoolean(R.styleable.StarBarView_starEditable, false);
        halfMarks = a.getBoolean(R.styleable.StarBarView_starHalf, false);
        starSize = a.getDimensionPixelSize(R.styleable.StarBarView_starSize, dp(16));
        starSpacing = a.getDimensionPixelSize(R.styleable.StarBarView_starSpacing, dp(4));
        a.recycle();
        // Clamped after reading, so an XML value of 7 shows as 5.
        starRating = clamp(starRating);
        // The path is built once from starSize, which is not changed after construction.
        buildStarPath();
    }

    public void setStarRating(float rating) {
        starRating = clamp(rating);
        invalidate();
    }

    public float getStarRating() {
        return starRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: 16 dp stars with 4 dp spacing at density 1 give 96 px plus
        // padding.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers the row vertically when the view is taller than a star, but never starts above
        // the top padding.
        float top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            // Fraction of star i to fill: a rating of 3.5 gives 1 for stars 0 to 2, 0.5 for star 3
            // and 0 for star 4.
            float fill = Math.max(0f, Math.min(1f, starRating - i));
            // Save and restore undo the translate and the clip, so each star starts from a clean
            // canvas.
            int save = canvas.save();
            canvas.translate(left, top);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(starPath, paint);
            if (fill > 0f) {
                // Clips to the left part of the star's box in proportion to fill, then paints the
                // path again in the filled color over the empty star.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(FILLED_COLOR);
                canvas.drawPath(starPath, paint);
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Stops a scrolling parent from taking over the drag, so the user can slide across the
        // stars.
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            setStarRating(ratingAt(event.getX()));
        }
        // Every event is consumed while editable, including cancel, so the whole gesture stays
        // with this view.
        return true;
    }

    /** The rating a touch at x gives: the touched star counts whole, or half in its left half. */
    private float ratingAt(float x) {
        // Each star owns its own width plus the spacing after it.
        float cell = starSize + starSpacing;
        float offset = x - getPaddingLeft();
        int index = (int) Math.floor(offset / cell);
        if (index < 0) {
            // A touch left of the first star gives the lowest non-zero rating, so touch never sets
            // 0.
            return halfMarks ? 0.5f : 1f;
        }
        if (index >= STAR_COUNT) {
            return STAR_COUNT;
        }
        // Position inside the touched star, 0 at its left edge and above 1 inside the spacing.
        // With 16 px stars and 4 px spacing, an offset of 27 gives index 1 and 7/16 = 0.44, so
        // half marks give 1.5 and whole stars give 2.
        float within = (offset - index * cell) / starSize;
        if (halfMarks && within <= 0.5f) {
            return index + 0.5f;
        }
        return index + 1;
    }

    private float clamp(float rating) {
        return Math.max(0f, Math.min(STAR_COUNT, rating));
    }

    private void buildStarPath() {
        float r = starSize / 2f;
        // Inner points at 40% of the outer radius set how deep the notches between the star's
        // points are.
        float inner = r * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points alternate between outer and inner every 36 degrees, starting at -90
            // degrees so the first point faces straight up.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            // Offset by r so the star sits in a starSize square at the origin, which onDraw then
            // translates for each star.
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
