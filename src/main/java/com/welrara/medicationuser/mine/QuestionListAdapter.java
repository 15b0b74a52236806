/*
 * Binds each AnswerBean into a swipeable row showing avatar, title, creation date, section and
 * part line, and user name. Tapping the row opens QuestionDetailActivity with the whole bean as
 * the "ID" extra. The swipe button is routed to the item-child listener that QuestionListActivity
 * installs.
 */
package com.welrara.medicationuser.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.AnswerBean;
import com.common.utils.DateUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SuperSwipeMenuLayout;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.QuestionDetailActivity;

import java.util.List;

public class QuestionListAdapter extends CommonAdapter<AnswerBean> {
    public QuestionListAdapter(Context context, List<AnswerBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, final AnswerBean item, final int position) {
        ((SuperSwipeMenuLayout) holder.itemView).setSwipeEnable(true);
        holder.setImageStr(R.id.iv_picture, item.getAvatar());
        holder.setText(R.id.tv_title, item.getTitle());
        // createTime goes through Long.valueOf and is then formatted with the dotted date pattern.
        holder.setText(R.id.tv_type, DateUtils.formatDate(DateUtils.FORMAT_DATE_DOT, Long.valueOf(item.getCreateTime())));
        holder.setText(R.id.tv_detail, "科室：" + item.getSectionName() + "    部位：" + item.getPartName());
        holder.setText(R.id.tv_name, item.getUserName());
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                // The bean itself is put as the extra, so AnswerBean must be Serializable or
                // Parcelable.
                intent.putExtra("ID", item);
                mContext.startActivity(intent);
            }
        });
        holder.setText(R.id.btn_swipe,"删除");
        // The click goes to the listener set through setOnItemChildClickListener, which checks for
        // btn_swipe.
        holder.setOnClickListener(R.id.btn_swipe, new OnItemChildClickListener());
    }

    @Override
    protected int getItemViewLayoutId(int position, AnswerBean item) {
        return R.layout.item_swipe_question;
    }
}
