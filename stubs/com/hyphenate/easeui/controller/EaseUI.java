// Stand-in for the EaseUI kit of the Easemob (Hyphenate) chat SDK: a plain stand-in, not the kit.
// No chat server is reachable; profiles are kept in memory.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseUserProfileManager;

import java.util.HashMap;
import java.util.Map;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private final Map<String, EaseUser> users = new HashMap<>();
    private final EaseUserProfileManager profileManager = new EaseUserProfileManager();
    private Context appContext;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * Set up once from the Application; returns false when already set up.
     */
    public synchronized boolean init(Context context) {
        if (appContext != null) {
            return false;
        }
        appContext = context.getApplicationContext();
        return true;
    }

    /**
     * True while an account is signed in to the chat service (see EMClient.login).
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public EaseUserProfileManager getUserProfileManager() {
        return profileManager;
    }

    /**
     * The known profile of username, or null.
     */
    public synchronized EaseUser getUser(String username) {
        return username == null ? null : users.get(username);
    }

    /**
     * Adds or replaces a known profile.
     */
    public synchronized void saveUser(EaseUser user) {
        users.put(user.getUsername(), user);
    }
}
