/*
 * Binds pharmacist rows for the store detail list. Each row shows a tag flow of specialities split
 * from the item's content at commas, the avatar, the name, an answered-question count in a
 * highlight colour, and a consult button. The consult button is labelled, styled and given a chat
 * listener on every bind, yet hidden with setVisible(false). When clicked, it opens ChatActivity
 * with the pharmacist's chat username, avatar and name if that username is non-empty and EaseUI
 * reports a login, and otherwise toasts that the pharmacist is offline.
 */
package com.welrara.medicationuser.home.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.TeacherBean;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.utils.StringUtils;
import com.common.utils.ViewUtils;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.hyphenate.easeui.controller.EaseUI;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.ChatActivity;

import java.util.List;

/**
 * 功能描述: 列表
 */
public class TeacherListAdapter extends CommonAdapter<TeacherBean> {


    public TeacherListAdapter(Context context, List<TeacherBean> list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, final TeacherBean item, int position) {

        //擅长
        List<String> listStr = StringUtils.getListFromStr(item.getContent(), ",");
        // With no tags the row's old tags are removed, so a recycled row keeps none from another
        // pharmacist.
        if (EmptyUtils.isNotEmpty(listStr)) {
            ((TagFlowLayout) holder.getView(R.id.tf_item)).setAdapter(new TagAdapter<String>(listStr) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag string passes through nullToStr before ViewUtils.creatTextView
                    // turns it into a text view, so content "a,b" gives two tag views, "a" and
                    // "b".
                    return ViewUtils.creatTextView(mContext, StringUtils.nullToStr(s));
                }
            });
        } else {
            ((TagFlowLayout) holder.getView(R.id.tf_item)).removeAllViews();
        }

        holder.setImageAvatar(R.id.iv_picture, item.getAvatar());
        holder.setText(R.id.tv_title, item.getName());
        //设置部分文字颜色
        TextView textView = (TextView) holder.getView(R.id.tv_place);
        // askNum is appended after the 解答： label, so 12 gives 解答：12, and the c_FE6F4E colour is
        // set on that appended count.
        textView.setText(SpannableStringUtils
                .getBuilder("解答：")
                .append("" + item.getAskNum())
                .setForegroundColor(ResourceUtils.getColor(mContext, R.color.c_FE6F4E))
                .create());
        holder.setText(R.id.tv_type, "立即咨询");
        // The consult button is hidden on every bind, so the label, background and listener set
        // here only take effect if something later shows it.
        holder.setVisible(R.id.tv_type, false);
        holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.selector_circle_shape_base);
        holder.getView(R.id.tv_type).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // Chat needs both a non-empty username and a logged-in EaseUI session, and a
                // missing username also produces the offline toast.
                if (!EmptyUtils.isEmpty(item.getEasemobUsername()) && EaseUI.getInstance().isLoggedIn()) {
                    //进入聊天界面
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", item.getEasemobUsername());
                    intent.putExtra("userAvatar", item.getAvatar());
                    // Besides the username and avatar, this click also passes the pharmacist's
                    // name to ChatActivity.
                    intent.putExtra("name", item.getName());
                    mContext.startActivity(intent);
                } else {
                    showToastMsg("药剂师已离线");
                }
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, TeacherBean item) {
        // Rows use item_store_teacher, which has to contain the tf_item, iv_picture, tv_title,
        // tv_place and tv_type views bound above.
        return R.layout.item_store_teacher;
    }
}
