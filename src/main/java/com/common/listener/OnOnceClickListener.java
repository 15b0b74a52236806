package com.common.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on one click and ignores further clicks that come within
 * {@link #MIN_CLICK_INTERVAL} milliseconds of it, so a quick double tap does not act twice.
 */
public abstract class OnOnceClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime;
    private boolean clicked;

    @Override
    public final void onClick(View v) {
        // elapsedRealtime only moves forward and ignores changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // The first click always passes. Ignored clicks do not move lastClickTime, so clicks at 0,
        // 300 and 600 ms act at 0 and 600.
        if (clicked && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        onOnceClick(v);
    }

    public abstract void onOnceClick(View v);
}
