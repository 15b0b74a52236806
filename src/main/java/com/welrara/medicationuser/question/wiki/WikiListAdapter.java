/*
 * Flat list of classifications. Each row shows a name, and a tap opens WikiListActivity through
 * startAction with that row's id and name. It uses the item_wiki row layout, the same one OneItem
 * uses.
 */
package com.welrara.medicationuser.question.wiki;

import android.content.Context;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.question.WikiListActivity;

import java.util.List;

public class WikiListAdapter extends CommonAdapter<ClassifyBean> {

    public WikiListAdapter(Context context, List<ClassifyBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, final ClassifyBean item, int position) {
        holder.setText(R.id.tv_title, item.getName());
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                WikiListActivity.startAction(mContext, item.getClassifyId(), item.getName());
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, ClassifyBean item) {
        return R.layout.item_wiki;
    }
}
