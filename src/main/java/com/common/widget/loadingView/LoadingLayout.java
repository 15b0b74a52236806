/*
 * Swaps a screen's content for a loading view or a shared state view (image, text, optional retry
 * button), and back again. Both state views are inflated on first use and kept as children.
 * hideContent hides every other child and remembers its visibility in hiddenContent. showContent
 * hides the state views and puts those visibilities back.
 */
package com.common.widget.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a screen's content and switches between it and the loading, empty, error and no-network
 * states. The content is every child added to it; a state view replaces the content on screen
 * while it shows. The error and no-network states offer a retry button once an
 * {@link OnReloadListener} is set.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Called when the user asks to load again from the error or no-network state.
     */
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View loadingView;
    private View stateView;
    private ImageView ivState;
    private TextView tvState;
    private Button btnRetry;
    private OnReloadListener onReloadListener;
    /** Visibility of each content child before a state view hid it. */
    private final Map<View, Integer> hiddenContent = new HashMap<>();

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }

    public void showContent() {
        hideStateViews();
        // Restores each hidden child to the visibility it had, so a child that was INVISIBLE
        // before stays INVISIBLE rather than becoming VISIBLE. Clearing the map lets the next hide
        // record fresh values.
        for (Map.Entry<View, Integer> entry : hiddenContent.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        hiddenContent.clear();
    }

    public void showLoading() {
        hideContent();
        // Loading and state views share the frame, so the other one is hidden to leave only one
        // showing.
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
        if (loadingView == null) {
            // With attachToRoot false, the view gets this frame's layout params but is not added;
            // addView adds it, and that runs once because the view is kept in loadingView.
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.common_loading_view, this, false);
            addView(loadingView);
        }
        loadingView.setVisibility(VISIBLE);
    }

    public void showEmpty() {
        showState(R.mipmap.loadingview_empty, R.string.common_state_empty, false);
    }

    public void showError() {
        showState(R.mipmap.loadingview_error, R.string.common_state_error, true);
    }

    public void showNoNetwork() {
        showState(R.mipmap.loadingview_error, R.string.common_state_no_network, true);
    }

    private void showState(int imageRes, int textRes, boolean canRetry) {
        hideContent();
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (stateView == null) {
            stateView = LayoutInflater.from(getContext()).inflate(R.layout.common_loading_state, this, false);
            ivState = stateView.findViewById(R.id.common_iv_state);
            tvState = stateView.findViewById(R.id.common_tv_state);
            btnRetry = stateView.findViewById(R.id.common_btn_retry);
            // The listener is read at click time, so one set after the state view was built still
            // gets the clicks.
            btnRetry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            addView(stateView);
        }
        ivState.setImageResource(imageRes);
        tvState.setText(textRes);
        // Evaluated on each show. The button is GONE for the empty state or while no listener is
        // set; a listener set later shows the button only from the next showError or
        // showNoNetwork.
        btnRetry.setVisibility(canRetry && onReloadListener != null ? VISIBLE : GONE);
        stateView.setVisibility(VISIBLE);
    }

    private void hideStateViews() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
    }

    private void hideContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skips the state views and children already recorded. Without the containsKey check,
            // a second hide (say showLoading then showError) would overwrite the remembered
            // visibility with GONE, and showContent would then keep the content hidden.
            if (child == loadingView || child == stateView || hiddenContent.containsKey(child)) {
                continue;
            }
            hiddenContent.put(child, child.getVisibility());
            child.setVisibility(GONE);
        }
    }
}
