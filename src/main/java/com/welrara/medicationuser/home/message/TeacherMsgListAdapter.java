/*
 * Binds chat conversations (EMConversation) into item_teacher_message rows. For each row it
 * fetches the other party's nickname and avatar by sender id and caches them in map. A tap opens
 * ChatActivity with the sender id and whatever profile is cached, but only while EaseUI reports a
 * login.
 */
package com.welrara.medicationuser.home.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.NewBean;
import com.common.retrofit.methods.MsgRecordMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.controller.EaseUI;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherMsgListAdapter extends CommonAdapter<EMConversation> {
    //发送方id -> 昵称和头像
    private Map<String, NewBean> map = new HashMap<>();

    public TeacherMsgListAdapter(Context context, List<EMConversation> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final EMConversation item, int position) {
        // A conversation without a message from the other side fails here, so that row gets no tag
        // and no profile request.
        String sender;
        try {
            sender = item.getLatestMessageFromOthers().getFrom();
            System.out.println("ssssssssssssss" + sender);
            // A request is sent every time a row is bound, including when it is rebound while
            // scrolling; the row is tagged with the sender it now shows.
            holder.getParentView().setTag(sender);
            gotohttps(holder, sender);
        } catch (Exception e) {
            //没有对方消息时不加载资料
        }

        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                if (!EaseUI.getInstance().isLoggedIn()) {
                    showToastMsg("账号已过期，请重新登录");
                } else {
                    // The profile may not be cached yet if its request has not returned; then the
                    // avatar and nickname extras are sent as null.
                    NewBean newBean = map.get(item.getLatestMessageFromOthers().getFrom());
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", item.getLatestMessageFromOthers().getFrom());
                    intent.putExtra("userAvatar", newBean != null ? newBean.avatar : null);
                    intent.putExtra("nickname", newBean != null ? newBean.nikeName : null);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Only the first entry of the response is used, for both the visible row and the cache.
     */
    private void gotohttps(ViewHolder holder, String sender) {
        CommonSubscriber<List<NewBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<NewBean> beanList = (ArrayList<NewBean>) o;
                if (beanList != null && !beanList.isEmpty()) {
                    // The response updates the holder captured at bind time only while that view
                    // still shows this sender, not after it was recycled for another row.
                    if (sender.equals(holder.getParentView().getTag())) {
                        holder.setImageAvatar(R.id.iv_logo, beanList.get(0).avatar);

                        holder.setText(R.id.tv_title, beanList.get(0).nikeName);
                    }

                    // The cache is filled even when the row has moved on, so a later tap on that
                    // sender still finds the profile.
                    map.put(sender, new NewBean(beanList.get(0).nikeName, beanList.get(0).avatar));
                }
            }

            @Override
            public void onError(String e, int code) {
                // A failed lookup only shows a toast; the row keeps whatever it showed before.
                showToastMsg(e);
            }
        });
        MsgRecordMethods.getInstance().getIOSDruggistMessageRecord(subscriber, sender);
        rxManager.add(subscriber);
    }

    @Override
    protected int getItemViewLayoutId(int position, EMConversation item) {
        return R.layout.item_teacher_message;
    }
}
