package com.common.adapter.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the screens' lists their layout managers.
 */
public class IRecyclerViewHelper {
    /**
     * One shared instance; it holds no state, so every caller can use it.
     */
    private static final IRecyclerViewHelper INSTANCE = new IRecyclerViewHelper();

    private IRecyclerViewHelper() {
    }

    public static IRecyclerViewHelper init() {
        return INSTANCE;
    }

    /**
     * A list in one line of rows.
     *
     * @param orientation {@link LinearLayoutManager#VERTICAL} (1) or {@link LinearLayoutManager#HORIZONTAL} (0)
     */
    public void setRecycleLineLayout(Context context, int orientation, RecyclerView recyclerView) {
        // false means items start at the top, or at the left when horizontal, not at the other
        // end.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    /**
     * A vertical grid of spanCount columns.
     */
    public void setRecycleGridLayout(Context context, RecyclerView recyclerView, int spanCount) {
        // Vertical by default. spanCount must be at least 1, or GridLayoutManager throws.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
