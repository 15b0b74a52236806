package com.common.widget.recyclerview.expandlist.viewholder;

import android.content.Context;

import com.common.widget.recyclerview.refresh.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One node of a tree list: it holds its data, shows it in its own row layout and, when expanded,
 * has its children shown below it. Subclasses add the children in {@link #initChildsList}.
 */
public abstract class TreeParentItem<D> {
    protected D data;
    protected Context mContext;
    protected boolean isExpand;
    private boolean canChangeExpand = true;
    /**
     * Children are added only through addView. getChilds gives a read-only view of this list.
     */
    private final List<TreeParentItem> childs = new ArrayList<>();

    public TreeParentItem(D data, Context context) {
        this.data = data;
        this.mContext = context;
        // This runs from the constructor, before any subclass fields are assigned; only data and
        // mContext are set.
        initChildsList(data);
    }

    /**
     * Builds the children from the data with {@link #addView}.
     */
    protected abstract void initChildsList(D data);

    public abstract int initLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);

    protected void addView(TreeParentItem child) {
        childs.add(child);
    }

    /**
     * @param canChangeExpand false: a tap on the row no longer expands or collapses it
     * @param expand          the expand state the item takes now
     */
    public void setCanChangeExpand(boolean canChangeExpand, boolean expand) {
        // This changes only the item. A TreeRVAdapter that already lists it does not add or remove
        // its child rows.
        this.canChangeExpand = canChangeExpand;
        this.isExpand = expand;
    }

    public boolean canChangeExpand() {
        return canChangeExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<TreeParentItem> getChilds() {
        // The view is read-only but live, so children added later show through it.
        return Collections.unmodifiableList(childs);
    }

    public D getData() {
        return data;
    }
}
