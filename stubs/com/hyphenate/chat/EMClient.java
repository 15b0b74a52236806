// Stand-in for the Easemob (Hyphenate) chat SDK (com.hyphenate.chat): a plain stand-in, not the
// SDK. No chat server is reachable: signing in only records the account, and conversations are
// kept in memory.
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in to the chat service as username. The stand-in has no account store, so any
     * password is accepted; an empty username stays signed out.
     */
    public void login(String username, String password) {
        // This takes effect at once and reports nothing, whereas the SDK's login works in the
        // background and reports its result through a callback.
        currentUser = username == null || username.isEmpty() ? null : username;
    }

    /**
     * Signs out; the conversations belonged to the account and are dropped.
     */
    public void logout() {
        currentUser = null;
        chatManager.clear();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
