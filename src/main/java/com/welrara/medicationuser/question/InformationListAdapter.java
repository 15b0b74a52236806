/*
 * Binds each InformationBean into an item_information row with its picture, like state and count,
 * author line and title, and opens InformationDetailActivity through startAction when the row is
 * tapped.
 */
package com.welrara.medicationuser.question;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.InformationBean;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class InformationListAdapter extends CommonAdapter<InformationBean> {

    public InformationListAdapter(Context context, List<InformationBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, InformationBean item, int position) {
        // Without a picture the row's placeholder is set again, so a recycled row drops a previous
        // item's image.
        if (EmptyUtils.isNotEmpty(item.getPicture())) {
            holder.setImageStr(R.id.iv_picture, item.getPicture().get(0));
        } else {
            holder.setImageResource(R.id.iv_picture, R.mipmap.default_pic);
        }
        // An isLiked of 0 shows the outline icon and any other value shows the filled one; the
        // count goes in tv_title and the title in tv_name, as on the detail screen.
        holder.setImageResource(R.id.iv_zan, item.getIsLiked() == 0 ? R.mipmap.icon_question_zan_normal : R.mipmap.icon_question_zan);
        holder.setText(R.id.tv_title, "" + item.getLike());
        TextView tvName = (TextView) holder.getView(R.id.tv_detail);
        // Same author string as the detail screen: the name, then "发布", then the site name, built
        // as one styled string.
        tvName.setText(SpannableStringUtils.getBuilder(item.getName()).append("发布").setForegroundColor(ResourceUtils.getColor(mContext, R.color.normal_text_color)).append(item.getSiteName()).create());
        holder.setText(R.id.tv_name, item.getTitle());
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // A like on the detail screen does not touch this item; the list picks up the
                // change through the UPDATE_INFO event instead.
                InformationDetailActivity.startAction(mContext, item);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, InformationBean item) {
        return R.layout.item_information;
    }


}
