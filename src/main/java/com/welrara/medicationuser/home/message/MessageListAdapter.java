/*
 * Binds system or help messages (HelpBean) into item_message rows showing title and content;
 * tapping a row opens MessageDetailActivity with that same title and content as extras.
 */
package com.welrara.medicationuser.home.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.HelpBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class MessageListAdapter extends CommonAdapter<HelpBean> {


    public MessageListAdapter(Context context, List<HelpBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final HelpBean item, final int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_detail, item.getContent());

        // The listener is set on the row's parent view at every bind, so a recycled row always
        // opens the item it now shows.
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // Passes the text itself rather than an id, so the detail screen needs no further
                // request.
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                intent.putExtra(MessageDetailActivity.TITLE, item.getTitle());
                intent.putExtra(MessageDetailActivity.CONTENT, item.getContent());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, HelpBean helpBean) {
        return R.layout.item_message;
    }
}
