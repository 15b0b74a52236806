/*
 * Binds each ExamTotalResultBean to an item_examination row. The question type decides which text
 * view carries the numbered title and whether the material text is shown. The correct answer is
 * always shown; the user's answer is shown only when the question was answered wrongly, and each
 * uses its own colour. A nested XRecyclerView lists the options through a new QuestionListAdapter
 * for that question.
 */
package com.welrara.medicationuser.question.exam;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Context;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.retrofit.entity.result.ExamTotalResultBean;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.List;

public class ExamResultListAdapter extends CommonAdapter<ExamTotalResultBean> {

    public ExamResultListAdapter(Context context,
                                 List<ExamTotalResultBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, ExamTotalResultBean item, int position) {
        setData(holder, item, position);
    }

    @Override
    protected int getItemViewLayoutId(int position, ExamTotalResultBean item) {
        return R.layout.item_examination;
    }

    private void setData(ViewHolder holder, ExamTotalResultBean bean, int position) {
        // Types 1 and 4 put "position.title" in tv_exam and pass an empty string to setTextVisible
        // for tv_question. Types 2 and 3 put it in tv_question and the material in tv_exam. For
        // example, type 2 with position 3 and title "A" shows "3.A" in tv_question. Any other type
        // sets neither view.
        switch (bean.getType()) {
            case 1:
                holder.setText(R.id.tv_exam, bean.getPosition() + "." + bean.getTitle());
                holder.setTextVisible(R.id.tv_question, "");
                break;
            case 2:
                holder.setText(R.id.tv_question, bean.getPosition() + "." + bean.getTitle());
                holder.setTextVisible(R.id.tv_exam, bean.getMaterial());
                break;
            case 3:
                holder.setText(R.id.tv_question, bean.getPosition() + "." + bean.getTitle());
                holder.setTextVisible(R.id.tv_exam, bean.getMaterial());
                break;
            case 4:
                holder.setText(R.id.tv_exam, bean.getPosition() + "." + bean.getTitle());
                holder.setTextVisible(R.id.tv_question, "");
                break;
            default:
                break;
        }

        TextView mTvRight = (TextView) holder.getView(R.id.tv_right);
        // The "correct answer" prefix and the correct result are built into one spannable, with
        // base_color set as the foreground.
        mTvRight.setText(SpannableStringUtils.getBuilder("正确答案：")
                .append(bean.getCorrectResult())
                .setForegroundColor(ResourceUtils.getColor(mContext, R.color.base_color)).create());

        // Only isTrue equal to 1 shows the fixed "answered correctly" text. Any other value shows
        // the user's own answer, coloured with c_FE6F4E.
        if (bean.getIsTrue() == 1) {
            holder.setText(R.id.tv_result, "回答正确");
        } else {
            TextView mTvResult = (TextView) holder.getView(R.id.tv_result);
            mTvResult.setText(SpannableStringUtils.getBuilder("您的答案：")
                    .append(bean.getYoursResult())
                    .setForegroundColor(ResourceUtils.getColor(mContext, R.color.c_FE6F4E)).create());

        }


        final XRecyclerView recyclerView = (XRecyclerView) holder.getView(R.id.recyclerview);
        // A fresh options adapter is built on every bind and given the options, the question type
        // and the correct result.
        final QuestionListAdapter adapter = new QuestionListAdapter(mContext, bean.getOptions(), bean.getType(), bean.getCorrectResult());

        IRecyclerViewHelper.init().setRecycleLineLayout(mContext, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The nested list only displays options, so its loading and refreshing are disabled.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
    }
}
