// Stand-in for the EaseUI kit of the Easemob (Hyphenate) chat SDK: a plain stand-in, not the kit.
// A plain message list with an input line; messages stay in the in-memory conversation.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the user named by the "userId" argument; "nickname" labels their messages when no
 * profile of them is known.
 */
public class EaseChatFragment extends Fragment {

    private String toChatUsername;
    private String nickname;
    private ArrayAdapter<String> adapter;
    private EditText inputView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        toChatUsername = args == null ? null : args.getString("userId");
        nickname = args == null ? null : args.getString("nickname");
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        inputView.setHint("请输入消息");
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt only here, on resume, and after a send. A message saved while the
        // screen is open shows only at the next refresh. EaseUI's chat fragment instead listens
        // for incoming messages and updates its list as they arrive.
        refresh();
    }

    private void sendText() {
        String text = inputView.getText().toString().trim();
        if (text.isEmpty() || toChatUsername == null) {
            return;
        }
        if (!EMClient.getInstance().isLoggedInBefore()) {
            Toast.makeText(getContext(), "聊天服务未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        inputView.setText("");
        refresh();
    }

    private void refresh() {
        if (adapter == null || toChatUsername == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        List<String> rows = new ArrayList<>();
        if (conversation != null) {
            String me = EMClient.getInstance().getCurrentUser();
            for (EMMessage message : conversation.getAllMessages()) {
                String sender = me != null && me.equals(message.getFrom()) ? "我" : displayName(message.getFrom());
                rows.add(sender + "：" + message.getText());
            }
        }
        adapter.clear();
        adapter.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    private String displayName(String username) {
        EaseUser user = EaseUserUtils.getUserInfo(username);
        if (user != null) {
            return user.getNick();
        }
        return nickname == null || nickname.isEmpty() ? username : nickname;
    }
}
