/*
 * Binds each InformationBean to an item_article row: the first picture or a placeholder, the
 * creation date formatted with DateUtils.FORMAT_DATE, and the title. A click opens
 * ArticleDetailActivity with ID -1 and the article's title and text as extras, so the detail
 * screen renders text already held in the list instead of fetching it.
 */
package com.welrara.medicationuser.question.exam;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.InformationBean;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class ArticleListAdapter extends CommonAdapter<InformationBean> {

    public ArticleListAdapter(Context context, List<InformationBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, final InformationBean item, int position) {
        // With no picture the row's placeholder is set again, so a recycled row drops an earlier
        // image.
        if (EmptyUtils.isNotEmpty(item.getPicture())) {
            holder.setImageStr(R.id.iv_picture, item.getPicture().get(0));
        } else {
            holder.setImageResource(R.id.iv_picture, R.mipmap.default_pic);
        }

        holder.setText(R.id.tv_time, DateUtils.formatDate(DateUtils.FORMAT_DATE, item.getCreateTime()));
        holder.setText(R.id.tv_name, item.getTitle());

        // The listener is set on every bind and captures the final item, so a recycled row opens
        // the article it now shows.
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra(ArticleDetailActivity.ID, -1);
                intent.putExtra(ArticleDetailActivity.TITLE, item.getTitle());
                intent.putExtra(ArticleDetailActivity.CONTENT, item.getText());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    protected int getItemViewLayoutId(int position, InformationBean item) {
        // Every row uses the same layout, whatever its position or item.
        return R.layout.item_article;
    }
}
