package com.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A list that does not scroll by itself: a vertical LinearLayout holding one inflated view per
 * item of its adapter, so it sits whole inside a scrolling parent.
 */
public class NestFullListView extends LinearLayout {

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the rows with one per item of the adapter's data.
     */
    public void setAdapter(NestFullListViewAdapter<?> adapter) {
        // Old rows are removed first, so each call replaces the list instead of adding to it. A
        // null adapter leaves the list empty.
        removeAllViews();
        if (adapter != null) {
            bindRows(adapter);
        }
    }

    /**
     * This generic helper ties the item type of the wildcard adapter to its data list, so
     * datas.get(i) can be passed to onBind.
     */
    private <T> void bindRows(NestFullListViewAdapter<T> adapter) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<T> datas = adapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            // Passing this with attachToRoot false gives the row this layout's params. The row is
            // bound, then attached by addView.
            View row = inflater.inflate(adapter.getItemLayoutId(), this, false);
            adapter.onBind(i, datas.get(i), new NestFullViewHolder(row));
            addView(row);
        }
    }
}
