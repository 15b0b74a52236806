// Stand-in for the EaseUI kit of the Easemob (Hyphenate) chat SDK: a plain stand-in, not the kit.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The signed-in chat account's own profile; changes are kept with the other known profiles.
 */
public class EaseUserProfileManager {

    public void setCurrentUserNick(String nick) {
        getCurrentUserInfo().setNick(nick);
    }

    public void setCurrentUserAvatar(String avatar) {
        getCurrentUserInfo().setAvatar(avatar);
    }

    private synchronized EaseUser getCurrentUserInfo() {
        String username = EMClient.getInstance().getCurrentUser();
        if (username == null) {
            username = "";
        }
        EaseUser user = EaseUI.getInstance().getUser(username);
        if (user == null) {
            user = new EaseUser(username);
            EaseUI.getInstance().saveUser(user);
        }
        return user;
    }
}
