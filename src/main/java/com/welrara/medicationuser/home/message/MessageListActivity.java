/*
 * Fills the message centre from three independent sources: the newest system message, the newest
 * order message, and the chat conversations kept by the EMClient SDK. The two network requests
 * only change the detail text of their entry rows, and they leave it unchanged when they fail or
 * return nothing. The conversation list is rebuilt on each onResume through the adapter made in
 * doLogicFunc, so that method must have run first. Tapping an entry opens its full list.
 */
package com.welrara.medicationuser.home.message;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.HelpBean;
import com.common.retrofit.entity.result.OrderMsgBean;
import com.common.retrofit.methods.CloOrderMethods;
import com.common.retrofit.methods.HelpMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息中心: the system and order message entries, each with its newest message, above the
 * conversations with pharmacists, newest first. Opening it clears the home tab's new-message mark.
 */
public class MessageListActivity extends BaseMvpActivity<BasePresenter> {

    /** The category of system messages at help/findAll. */
    private static final int SYSTEM_MSG_TYPE = 1;

    private LinearLayout llSystem;
    private LinearLayout llOrder;
    private TextView tvSystemDetail;
    private TextView tvOrderDetail;
    private TextView tvChatEmpty;
    private RecyclerView rvChat;
    private TeacherMsgListAdapter adapter;
    /**
     * The adapter receives this list when it is built; loadConversations refills the adapter
     * through clear and addAll, not through this field.
     */
    private final List<EMConversation> conversations = new ArrayList<>();

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("消息中心");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onViewCreated() {
        llSystem = (LinearLayout) findViewById(R.id.ll_system);
        llOrder = (LinearLayout) findViewById(R.id.ll_order);
        tvSystemDetail = (TextView) findViewById(R.id.tv_system_detail);
        tvOrderDetail = (TextView) findViewById(R.id.tv_order_detail);
        tvChatEmpty = (TextView) findViewById(R.id.tv_chat_empty);
        rvChat = (RecyclerView) findViewById(R.id.rv_chat);
    }

    @Override
    protected void doLogicFunc() {
        adapter = new TeacherMsgListAdapter(context, conversations);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, RecyclerView.VERTICAL, rvChat);
        rvChat.addItemDecoration(new MarginDecoration(RecyclerView.VERTICAL, (int) SizeUtils.dp2px(context, 1)));
        rvChat.setAdapter(adapter);
        attachClickListener(llSystem);
        attachClickListener(llOrder);
        // The new-message mark is cleared as soon as the screen opens, before any message here has
        // been read.
        RxBus.getDefault().post(new RxKeyEvent("GET_SESSAGE", false));
        reqSystemMsg();
        reqOrderMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chats may have gone on in the chat screen, so the list is read again each time.
        loadConversations();
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == llSystem.getId()) {
            Intent intent = new Intent(context, SystemMsgListActivity.class);
            // The system list is opened with the same category that reqSystemMsg uses here.
            intent.putExtra(SystemMsgListActivity.TYPE, SYSTEM_MSG_TYPE);
            startActivity(intent);
        } else if (view.getId() == llOrder.getId()) {
            gotoActivity(OrderMsgListActivity.class);
        }
    }

    /**
     * The conversations in which the pharmacist has written, the latest message first; the
     * rows need that message to know whom to chat with.
     */
    private void loadConversations() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with only the user's own messages are left out.
            if (conversation.getLatestMessageFromOthers() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // The arguments are swapped to sort newest first: for times 100 (a) and 200 (b),
                // Long.compare(200, 100) is positive, so a goes after b.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        // Clearing before adding means each resume replaces the rows instead of appending to them.
        adapter.clear();
        adapter.addAll(list);
        // The empty-chat hint and the list are shown in turn, so exactly one of them is visible.
        tvChatEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        rvChat.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void reqSystemMsg() {
        CommonSubscriber<List<HelpBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<HelpBean>>() {
            @Override
            public void onNext(List<HelpBean> list) {
                // Only the first item is used for the entry's detail line.
                if (EmptyUtils.isNotEmpty(list)) {
                    tvSystemDetail.setText(list.get(0).getTitle());
                }
            }

            // A failure leaves the detail text as the layout set it.
            @Override
            public void onError(String msg, int code) {
            }
        });
        HelpMethods.getInstance().findAll(subscriber, SYSTEM_MSG_TYPE, 1);
        rxManager.add(subscriber);
    }

    private void reqOrderMsg() {
        CommonSubscriber<List<OrderMsgBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<OrderMsgBean>>() {
            @Override
            public void onNext(List<OrderMsgBean> list) {
                if (EmptyUtils.isNotEmpty(list)) {
                    // The line shows the newest order's number followed by its status text.
                    tvOrderDetail.setText("订单" + list.get(0).getOrderNo() + " " + list.get(0).getStatusString());
                }
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
        CloOrderMethods.getInstance().selectOrderInfo(subscriber, 1);
        rxManager.add(subscriber);
    }
}
