/*
 * Binds each evaluation to one item_comment row: avatar, user name, date with quantity, message,
 * an optional picture and a star rating.
 */
package com.welrara.medicationuser.home.medical;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.retrofit.entity.result.EvaluateBean;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.widget.StarBarView;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<EvaluateBean> {
    public CommentListAdapter(Context context, List<EvaluateBean> data) {
        super(context, data);

    }

    @Override
    protected void convert(ViewHolder holder, EvaluateBean item, int position) {
        holder.setImageAvatar(R.id.iv_picture, item.getAvatar());
        holder.setText(R.id.tv_title,item.getAppUserName());
                // The creation time goes through Long.valueOf and DateUtils.FORMAT_DATE, and the
                // quantity is appended after four spaces on the same line.
                holder.setText(R.id.tv_place,DateUtils.formatDate(DateUtils.FORMAT_DATE,Long.valueOf(item.getCreated()))+ "    数量 x" + item.getNum());
        holder.setText(R.id.tv_content,item.getMessage());
        // Visibility is set in both branches because rows are recycled; otherwise a row that
        // showed a picture would keep it for an item without one.
        if(EmptyUtils.isNotEmpty(item.getImg())){
            holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
            ImageLoaderUtils.display((ImageView) holder.getView(R.id.iv_image),item.getImg());
        }else{
            holder.getView(R.id.iv_image).setVisibility(View.GONE);
        }
        ((StarBarView)holder.getView(R.id.sbv_starbar)).setStarRating(item.getScore());
    }

    @Override
    protected int getItemViewLayoutId(int position, EvaluateBean item) {
        return R.layout.item_comment;
    }
}
