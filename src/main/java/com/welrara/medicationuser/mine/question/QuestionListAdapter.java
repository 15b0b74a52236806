/*
 * Fills each row of the question list with the asker's avatar, the title, the creation date, a
 * department and body-part line, and the asker's name. A tap on the row opens
 * QuestionDetailActivity for that AnswerBean.
 */
package com.welrara.medicationuser.mine.question;

import android.content.Context;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.AnswerBean;
import com.common.utils.DateUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class QuestionListAdapter extends CommonAdapter<AnswerBean>{

    public QuestionListAdapter(Context context, List<AnswerBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AnswerBean item, int position) {
	holder.setImageStr(R.id.iv_picture,item.getAvatar());
	holder.setText(R.id.tv_title,item.getTitle());
	holder.setText(R.id.tv_type, DateUtils.formatDate(DateUtils.FORMAT_DATE_DOT,item.getCreateTime()));
	holder.setText(R.id.tv_detail,"科室："+item.getSectionName()+"    部位："+item.getPartName());
	holder.setText(R.id.tv_name,item.getUserName());
	// The listener is set again on every bind, so a recycled row opens the item it was bound to
	// last.
	holder.getParentView().setOnClickListener(new OnOnceClickListener() {
	    @Override
	    public void onOnceClick(View v) {
		//跳转到详情页面
		QuestionDetailActivity.startAction(mContext,item);
	    }
	});
    }

    @Override
    protected int getItemViewLayoutId(int position, AnswerBean item) {

        return R.layout.item_swipe_question;
    }
}
