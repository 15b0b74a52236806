/*
 * Callback for a click on a text span, given the clicked user's numeric id.
 */
package com.welrara.medicationuser.mine.question.zone.spannable;

public interface ISpanClick {
    public void onClick(int userId);
}
