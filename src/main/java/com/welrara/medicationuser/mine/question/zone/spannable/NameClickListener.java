/*
 * Reacts to a span click by showing a short toast built from the numeric id that is passed in.
 */
package com.welrara.medicationuser.mine.question.zone.spannable;

import android.text.SpannableString;

import com.common.widget.toast.ToastManager;

public class NameClickListener implements ISpanClick {

    private SpannableString userName;
    private String userId;

    public NameClickListener(SpannableString userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public void onClick(int userId) {

        // The int parameter shadows the String field of the same name, so the toast shows the
        // caller's id.
        ToastManager.showShortToast("点击了" + userId);
    }
}
