package com.common.widget.listview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a NestFullListView: one view per item, inflated from the item layout and bound in onBind.
 */
public abstract class NestFullListViewAdapter<T> {

    protected Context mContext;
    private int mItemLayoutId;
    private List<T> mDatas;

    public NestFullListViewAdapter(int itemLayoutId, List<T> datas, Context context) {
        this.mItemLayoutId = itemLayoutId;
        // Null data becomes an empty list, so getDatas never returns null and the view shows no
        // rows. A given list is kept as is, not copied.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mContext = context;
    }

    public abstract void onBind(int pos, T item, NestFullViewHolder holder);

    public List<T> getDatas() {
        return mDatas;
    }

    public int getItemLayoutId() {
        return mItemLayoutId;
    }
}
