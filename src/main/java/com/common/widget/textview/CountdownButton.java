/*
 * Wraps the caller's click listener inside its own: a click on an enabled, idle button runs the
 * caller's listener and then starts a 60-step countdown. The countdown is driven by a Runnable
 * reposted every second on the view, and the button's enabled state comes back only when the
 * countdown stops. A setEnabled call made during a countdown is stored in wantEnabled and applied
 * by stopCountdown. Detaching from the window stops a running countdown.
 */
package com.common.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The "get SMS code" button: a click runs the given click listener and then locks the button for
 * 60 seconds, counting down on its label ("59秒后重发"); after that it reads "重新获取" and works
 * again. Enabling it during the countdown takes effect when the countdown ends.
 */
public class CountdownButton extends TextView {

    private static final int SECONDS = 60;

    private OnClickListener userListener;
    /**
     * The enabled state the caller last asked for, kept apart from the real state, which stays
     * false while counting.
     */
    private boolean wantEnabled;
    /**
     * Above zero exactly while counting; isCounting reads only this.
     */
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the first tick at one second shows 59; the tick that brings 1 to 0
            // ends the countdown instead of showing 0.
            secondsLeft--;
            if (secondsLeft <= 0) {
                stopCountdown();
            } else {
                setText(secondsLeft + "秒后重发");
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownButton(Context context) {
        super(context);
        init();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        wantEnabled = isEnabled();
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a counting or disabled button is dropped, so the caller's listener
                // never runs twice for one countdown.
                if (isCounting() || !isEnabled()) {
                    return;
                }
                if (userListener != null) {
                    userListener.onClick(v);
                }
                startCountdown();
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        userListener = listener;
    }

    public boolean isCounting() {
        return secondsLeft > 0;
    }

    private void startCountdown() {
        secondsLeft = SECONDS;
        // Calls super so this lock is not stored in wantEnabled, and the caller's own choice
        // survives the countdown.
        super.setEnabled(false);
        setAlpha(0.5f);
        setText(secondsLeft + "秒后重发");
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    private void stopCountdown() {
        secondsLeft = 0;
        removeCallbacks(tick);
        setText("重新获取");
        // secondsLeft is already 0 here, so the overridden setEnabled no longer returns early and
        // applies the stored state and its alpha.
        setEnabled(wantEnabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        wantEnabled = enabled;
        if (isCounting()) {
            return;
        }
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isCounting()) {
            stopCountdown();
        }
        super.onDetachedFromWindow();
    }
}
