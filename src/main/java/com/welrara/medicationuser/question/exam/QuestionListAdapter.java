/*
 * Binds each option string as a row headed by a letter from A to M, and works in one of two modes
 * chosen by constructor. In result mode, a type and a result string are given, and rows whose
 * letter appears in the result are drawn as marked. In exam mode, the bean is given and type stays
 * -1. Rows then react to taps, the chosen letters are kept in selectedBean, and every change posts
 * a SelectedEvent with that list, the question id, the type and the position. Question type 4
 * toggles letters freely, while every other type keeps exactly one letter.
 */
package com.welrara.medicationuser.question.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.ExamLibBean;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.SelectedEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.LogUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.StringUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.common.widget.toast.ToastManager;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends CommonAdapter<String> {
    private String result;//用户选择的结果集合，判断题目是否回答正确
    private int type = -1;//-1 代表是考试题目集合，否则为结果集合的题型
    /**
     * Indexed by adapter position, so a row beyond the thirteenth would overrun this array.
     */
    private String[] pos = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M"};
    private ExamLibBean bean;
    private int position;
    private List<String> selectedBean = new ArrayList<>();//当前选择的结果

    /**
     * Result mode: bean stays null, and convert takes the result path because type is set.
     */
    public QuestionListAdapter(Context context, List<String> data, int type, String result) {
        super(context, data);
        this.result = result;
        this.type = type;
    }

    /**
     * Exam mode: type keeps its -1 default, so convert always takes the exam path.
     */
    public QuestionListAdapter(Context context, List<String> data, ExamLibBean bean, int position) {
        super(context, data);
        this.bean = bean;
        this.position = position;
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_pos, pos[position]);
        holder.setText(R.id.tv_name, item);
        if (type == -1) {
            setExamView(holder, position);
        } else {
            setResultView(holder, position);
        }
    }

    private void setResultView(ViewHolder holder, int position) {
        // With an empty result, the rows keep whatever marks the layout gives them.
        if (!EmptyUtils.isEmpty(result)) {
            List<String> strings = StringUtils.stringToList(result);
            // Type 4 uses the selector_base and frame_base drawables, and all other types use the
            // circle-shaped ones.
            int resBgSelected = type == 4 ? R.drawable.selector_base : R.drawable.selector_circle_shape_base;
            int resBgNormal = type == 4 ? R.drawable.frame_base : R.drawable.frame_circle_base;
            // White letters go on the filled mark only; the others keep the base color on the frame.
            if (EmptyUtils.isNotEmpty(strings) && strings.contains(pos[position])) {
                holder.getView(R.id.tv_pos).setBackgroundResource(resBgSelected);
                ((TextView) holder.getView(R.id.tv_pos)).setTextColor(Color.WHITE);
            } else {
                holder.getView(R.id.tv_pos).setBackgroundResource(resBgNormal);
                ((TextView) holder.getView(R.id.tv_pos)).setTextColor(ResourceUtils.getColor(mContext, R.color.base_color));
            }
        }
    }

    private void setExamView(ViewHolder holder, int position) {
        if (!EmptyUtils.isEmpty(bean)) {
            // A rebound row shows whether its letter is among the chosen ones.
            boolean chosen = selectedBean.contains(pos[position]);
            // Rebinding redraws the mark from selectedBean, so a recycled row does not keep
            // another row's look.
            if (bean.getType() == 4) {
                holder.getView(R.id.tv_pos).setBackgroundResource(chosen ? R.drawable.selector_base : R.drawable.frame_base);
            } else {
                holder.getView(R.id.tv_pos).setBackgroundResource(chosen ? R.drawable.selector_circle_shape_base : R.drawable.frame_circle_base);
            }
            ((TextView) holder.getView(R.id.tv_pos)).setTextColor(chosen ? Color.WHITE : ResourceUtils.getColor(mContext, R.color.base_color));
            if (bean.getType() != 4) {
                // Single choice: a tap clears the marks on every row, marks this one and replaces
                // the selection with this letter.
                holder.getParentView().setOnClickListener(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        // Resets each child of the row's parent group that has a tv_pos view to
                        // the unmarked circle frame.
                        setDisChecked(getParentGroup());
                        holder.getView(R.id.tv_pos).setBackgroundResource(R.drawable.selector_circle_shape_base);
                        ((TextView) holder.getView(R.id.tv_pos)).setTextColor(Color.WHITE);
                        notifySelectedImageBean(pos[position]);
                    }
                });
            } else {
                holder.getParentView().setOnClickListener(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        // A new letter is refused once the list holds as many letters as there are
                        // options; the row is redrawn unmarked and a toast shows the limit.
                        if (!selectedBean.contains(pos[position]) && selectedBean.size() >= mData.size()) {
                            holder.getView(R.id.tv_pos).setBackgroundResource(R.drawable.frame_base);
                            ((TextView) holder.getView(R.id.tv_pos)).setTextColor(ResourceUtils.getColor(mContext, R.color.base_color));
                            ToastManager.showShortToast("最多选择" + mData.size());
                        } else {
                            // The mark flips according to whether the letter was already chosen,
                            // and membership is checked again below before the list changes.
                            if (selectedBean.contains(pos[position])) {
                                holder.getView(R.id.tv_pos).setBackgroundResource(R.drawable.frame_base);
                                ((TextView) holder.getView(R.id.tv_pos)).setTextColor(ResourceUtils.getColor(mContext, R.color.base_color));
                            } else {
                                holder.getView(R.id.tv_pos).setBackgroundResource(R.drawable.selector_base);
                                ((TextView) holder.getView(R.id.tv_pos)).setTextColor(Color.WHITE);
                            }
                            // isAdd is true only when the letter is not yet chosen, so one tap
                            // adds it and the next tap removes it.
                            notifySelectedImageBean(pos[position], !selectedBean.contains(pos[position]));
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, String item) {
        return R.layout.item_exam_question;
    }

    private void setDisChecked(ViewGroup parentView) {
        // Children without a tv_pos view are skipped.
        if (parentView != null && parentView.getChildCount() >= 1) {
            for (int i = 0; i < parentView.getChildCount(); i++) {
                TextView rbSelect = (TextView) parentView.getChildAt(i).findViewById(R.id.tv_pos);
                if (rbSelect != null) {
                    rbSelect.setTextColor(ResourceUtils.getColor(mContext, R.color.base_color));
                    rbSelect.setBackgroundResource(R.drawable.frame_circle_base);
                }
            }
        }
    }

    /**
     * Replaces any earlier pick, so a single-choice list never holds more than one letter.
     */
    private void notifySelectedImageBean(String item) {
        if (EmptyUtils.isNotEmpty(item)) {
            selectedBean.clear();
            selectedBean.add(item);
            // The id and type are sent as strings, together with this adapter's question position.
            RxBus.getDefault().post(new SelectedEvent(selectedBean, bean.getTestLibId() + "", bean.getType() + "", position));
        }
    }

    /**
     * Multi-choice update: the event is posted even when removing the last letter leaves the list
     * empty.
     */
    private void notifySelectedImageBean(String item, boolean isAdd) {
        LogUtils.e(item, selectedBean.toString());
        if (EmptyUtils.isNotEmpty(item)) {
            if (isAdd) {
                selectedBean.add(item);
            } else {
                selectedBean.remove(item);
            }
            RxBus.getDefault().post(new SelectedEvent(selectedBean, bean.getTestLibId() + "", bean.getType() + "", position));
        }
    }
}
