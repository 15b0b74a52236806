package com.common.widget.recyclerview.refresh.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.widget.imageview.image.ImageLoaderUtils;

/**
 * Row holder of {@link CommonAdapter}: finds a row's views once by id and offers short setters.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * The row's index in the adapter's data, set on each bind.
     */
    int dataPosition = RecyclerView.NO_POSITION;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Each id is looked up once per row. A missing id caches null and is searched again, and a
        // view of the wrong type fails with ClassCastException at the caller.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getParentView() {
        return itemView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Sets the text and shows the view, or hides it (GONE) when the text is empty.
     */
    public ViewHolder setTextVisible(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        // TextUtils.isEmpty counts both null and "" as empty.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * VISIBLE or GONE.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * VISIBLE or INVISIBLE: a hidden view keeps its space.
     */
    public ViewHolder setInVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Loads a picture from its url.
     */
    public ViewHolder setImageStr(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.display(view, url);
        return this;
    }

    /**
     * Loads a user's avatar from its url, cut to a circle.
     */
    public ViewHolder setImageAvatar(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.displayCircle(view, url);
        return this;
    }

    /**
     * A {@link CommonAdapter.OnItemChildClickListener} given here reports the click, with this
     * row's position, to the adapter's child click listener.
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // A listener remembers only the last holder given to it, so each row needs its own
        // OnItemChildClickListener instance to report its own position.
        if (listener instanceof CommonAdapter.OnItemChildClickListener) {
            ((CommonAdapter.OnItemChildClickListener) listener).holder = this;
        }
        // This replaces any click listener set earlier on that view.
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
