// Stand-in for the EaseUI kit of the Easemob (Hyphenate) chat SDK: a plain stand-in, not the kit.
package com.hyphenate.easeui.domain;

/**
 * A chat account's display profile.
 */
public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The nickname, or the username while no nickname is set.
     */
    public String getNick() {
        return nick == null || nick.isEmpty() ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
