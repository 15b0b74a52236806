/*
 * Wraps one row view of a NestFullListView and gives adapters short chained setters for its
 * children; each setter reaches the child through getView, which looks it up by id once per holder
 * and then serves it from a cache.
 */
package com.common.widget.listview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.widget.imageview.image.ImageLoaderUtils;

/**
 * Holds one row of a NestFullListView and finds its child views by id.
 */
public class NestFullViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public NestFullViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A miss, including an id the row does not contain, falls back to findViewById. The cast
        // is unchecked, so asking for the wrong view type fails with a ClassCastException where
        // the caller assigns the result.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public NestFullViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * Loads the picture at the url (or local path) into the ImageView.
     */
    public NestFullViewHolder setImageStr(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoaderUtils.display(imageView, url);
        return this;
    }

    public NestFullViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
