/*
 * Binds pharmacist rows of the item_teacher layout from a TeacherBean: avatar, name and shop name,
 * with the tv_type view opening a chat. The click opens ChatActivity with the item's
 * getEasemobUsername value and avatar only when that username is non-empty and EaseUI reports a
 * logged-in session. Otherwise it toasts that the pharmacist is offline.
 */
package com.welrara.medicationuser.home.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.TeacherBean;
import com.common.utils.EmptyUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.hyphenate.easeui.controller.EaseUI;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.ChatActivity;

import java.util.List;

/**
 * 功能描述: 药剂师列表
 */
public class StoreTeacherListAdapter extends CommonAdapter<TeacherBean> {


    public StoreTeacherListAdapter(Context context, List<TeacherBean> list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, final TeacherBean item, int position) {
        holder.setImageAvatar(R.id.iv_picture, item.getAvatar());
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_place, item.getShopName());
        // A fresh listener that captures this row's item is set on every bind, so a recycled row
        // opens the chat for the pharmacist it now shows.
        holder.getView(R.id.tv_type).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                if (!EmptyUtils.isEmpty(item.getEasemobUsername()) && EaseUI.getInstance().isLoggedIn()) {
                    //进入聊天界面
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", item.getEasemobUsername());
                    intent.putExtra("userAvatar", item.getAvatar());
                    mContext.startActivity(intent);
                } else {
                    showToastMsg("药剂师已离线");
                }
            }
        });

    }

    @Override
    protected int getItemViewLayoutId(int position, TeacherBean item) {
        return R.layout.item_teacher;
    }
}
