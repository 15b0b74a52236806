/*
 * First level of a two-level classification tree. Each OneItem turns its bean's sub list into
 * TwoItem children at construction. On bind, it shows the bean's name and rotates the arrow image
 * according to the node's expand state. The holder from the latest bind is stored because the
 * animation methods draw on it, so they work only after onBindViewHolder has run.
 */
package com.welrara.medicationuser.question.wiki;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.common.retrofit.entity.result.ClassifyBean;
import com.common.utils.EmptyUtils;
import com.common.utils.LogUtils;
import com.common.widget.recyclerview.expandlist.viewholder.TreeParentItem;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class OneItem extends TreeParentItem<ClassifyBean> {
    private ViewHolder holder;

    public OneItem(ClassifyBean data, Context context) {
        super(data, context);
    }

    @Override
    protected void initChildsList(ClassifyBean data) {
        // A null or empty sub list leaves the node with no children.
        List<ClassifyBean> dataList = data.getSub();
        if (!EmptyUtils.isEmpty(dataList)) {
            for (ClassifyBean bean : dataList) {
                TwoItem twoItem = new TwoItem(bean, mContext);
                // Each child is set up with setCanChangeExpand(false, true) before it is added.
                twoItem.setCanChangeExpand(false, true);
                addView(twoItem);
            }
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.item_wiki;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        this.holder = holder;
        holder.setText(R.id.tv_title, data.getName());
        // An expanded node rotates the arrow from 90 to 270 degrees, and a collapsed one rotates
        // it from 270 to 90.
        if (isExpand) {
            LogUtils.e(holder.getLayoutPosition() + "---------展开");
            animateCollapse();
        } else {
            LogUtils.e(holder.getLayoutPosition() + "---------折叠");
            animateExpand();
        }
    }

    /**
     * 箭头展开动画
     */
    private void animateExpand() {
        // Rotates around the view's centre over 300 ms, and setFillAfter keeps the final angle
        // once the animation ends.
        RotateAnimation rotate =
                new RotateAnimation(270, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        holder.getView(R.id.iv_image).setAnimation(rotate);
    }

    /**
     * 箭头闭合动画
     */
    private void animateCollapse() {
        RotateAnimation rotate =
                new RotateAnimation(90, 270, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        holder.getView(R.id.iv_image).setAnimation(rotate);
    }
}
