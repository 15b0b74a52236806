/*
 * Second-level leaf of the classification tree. It shows the bean's name, and a tap on that name
 * opens InformationListActivity with a title and the classification id.
 */
package com.welrara.medicationuser.question.wiki;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.widget.recyclerview.expandlist.viewholder.TreeParentItem;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.question.InformationListActivity;

public class TwoItem extends TreeParentItem<ClassifyBean> {

    public TwoItem(ClassifyBean data, Context context) {
        super(data, context);
    }

    /**
     * Left empty, so this node never has children.
     */
    @Override
    protected void initChildsList(ClassifyBean data) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.item_two;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // setText returns the holder, which lets the click listener be attached in the same chain.
        holder.setText(R.id.tv_content, data.getName()).setOnClickListener(R.id.tv_content, new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent=new Intent(mContext,InformationListActivity.class);
                // The title is the name prefixed with "健康百科-"; "TITLE" and "ID" are the extra keys
                // the receiving activity has to read.
                intent.putExtra("TITLE","健康百科-"+data.getName());
                intent.putExtra("ID",data.getClassifyId());
                mContext.startActivity(intent);
            }
        });
    }
}
