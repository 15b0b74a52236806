/*
 * Binds an evaluation to a compact item_medical_comment row with avatar, user name, message and
 * star rating. Unlike CommentListAdapter, it shows no date, quantity or picture.
 */
package com.welrara.medicationuser.home.medical;

import android.content.Context;

import com.common.retrofit.entity.result.EvaluateBean;
import com.common.widget.StarBarView;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class EvaluateListAdapter extends CommonAdapter<EvaluateBean> {
    public EvaluateListAdapter(Context context, List<EvaluateBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, EvaluateBean item, int position) {
        holder.setImageAvatar(R.id.iv_picture, item.getAvatar());
        holder.setText(R.id.tv_title,item.getAppUserName());
        // The message goes into the tv_place view, which CommentListAdapter uses for the date and
        // quantity.
        holder.setText(R.id.tv_place,item.getMessage());
        ((StarBarView)holder.getView(R.id.sbv_starbar)).setStarRating(item.getScore());
    }

    @Override
    protected int getItemViewLayoutId(int position, EvaluateBean item) {
        return R.layout.item_medical_comment;
    }
}
