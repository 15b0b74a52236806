/*
 * Binds one ExamStaticsBean per row: its type, a line with the correct count out of the total, and
 * a formatted accuracy rate.
 */
package com.welrara.medicationuser.question.exam;

import android.content.Context;

import com.common.retrofit.entity.result.ExamStaticsBean;
import com.common.utils.StringUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class ExamStaticsAdapter extends CommonAdapter<ExamStaticsBean> {

    public ExamStaticsAdapter(Context context,
                              List<ExamStaticsBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, ExamStaticsBean item, int position) {
        holder.setText(R.id.tv_type, item.getType());
        // With correct 8 and total 10 this reads "正确：8题， 共10题".
        holder.setText(R.id.tv_name, "正确：" + item.getCorrect() + "题， 共" + item.getTotal() + "题");
        // The rate is formatted by StringUtils with 2 as the last argument.
        holder.setText(R.id.tv_time, "正确率" + StringUtils.getAccuracyStr(item.getCorrect(), item.getTotal(), 2));
    }

    @Override
    protected int getItemViewLayoutId(int position, ExamStaticsBean item) {
        return R.layout.item_exam_statics;
    }
}
