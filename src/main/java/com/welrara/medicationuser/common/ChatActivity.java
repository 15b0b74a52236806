/*
 * Hosts one chat conversation. It reads the peer's user id, avatar and nickname from the launching
 * intent and titles the screen with the nickname. The title is replaced by the nick from the
 * EaseUI user lookup when that lookup finds the user. It then adds a ChatFragment into the
 * container, using the intent's extras as arguments. A new intent for a different user restarts
 * the screen instead of reusing it.
 */
package com.welrara.medicationuser.common;

import android.content.Intent;
import android.os.Bundle;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.ChatFragment;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.welrara.medicationuser.R;

public class ChatActivity extends BaseMvpActivity {

    private EaseChatFragment chatFragment;
    private String toChatUsername;
    private String toChatUserAvatar;
    private String nickname;
    private String name;
    private String pic;
    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void hideStatusBar() {
    }

    @Override
    protected void setNavigation() {
        // getExtras is used directly, so the launching intent must carry extras including
        // "userId".
        toChatUsername = getIntent().getExtras().getString("userId");
        toChatUserAvatar = getIntent().getStringExtra("userAvatar");
        nickname=getIntent().getStringExtra("nickname");
        name =getIntent().getStringExtra("name");
        if (name!=null){
            setNavigationBack(nickname);
        }else {
            setNavigationBack(nickname);
        }
        // When the lookup finds the user, its nick replaces the nickname title set above.
        if (EaseUserUtils.getUserInfo(toChatUsername) != null) {
            EaseUser easeUser = EaseUserUtils.getUserInfo(toChatUsername);
            if (easeUser != null) {
                getNavigationBar().setAppWidgeTitle(easeUser.getNick());
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // For the same user the running chat is kept; for another user this instance finishes and
        // the new intent starts a fresh one, so each instance shows one conversation.
        if (toChatUsername.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onViewCreated() {

    }

    @Override
    protected void doLogicFunc() {
        goToChatView();
    }

    private void goToChatView() {
        chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", toChatUsername);
        bundle.putString("userAvatar", toChatUserAvatar);
        bundle.putString("nicknames",nickname);
        bundle.putString("pics",pic);
        // The fragment gets the intent's own extras, so it reads the keys the launcher put, such
        // as "userId".
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment is added into R.id.container once, when doLogicFunc runs.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }
}
