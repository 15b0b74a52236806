// Stand-in for the EaseUI kit of the Easemob (Hyphenate) chat SDK: a plain stand-in, not the kit.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    private EaseUserUtils() {
    }

    /**
     * The known profile of username, or null when none is known.
     */
    public static EaseUser getUserInfo(String username) {
        return EaseUI.getInstance().getUser(username);
    }
}
