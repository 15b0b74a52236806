/*
 * Carries four order counts as Strings and hides a count of exactly "0" on read, so a zero
 * produces no visible number while any other value passes through StringUtils.nullToStr.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class OrderCountBean {

    /**
     * Counts are kept as Strings, not numbers, so only the literal "0" is hidden; a value like
     * "00" passes through unchanged.
     */
    private String bespoke;
    private String cancel;
    private String confirmed;
    private String finish;


    // A count of "0" is shown as an empty string
    public String getBespoke() {
        return StringUtils.isNotNullAndEqual(bespoke, "0") ? "" : StringUtils.nullToStr(bespoke);
    }

    public void setBespoke(String bespoke) {
        this.bespoke = bespoke;
    }

    /**
     * Applies the same zero-hiding rule as getBespoke.
     */
    public String getCancel() {
        return StringUtils.isNotNullAndEqual(cancel, "0") ? "" : StringUtils.nullToStr(cancel);
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getConfirmed() {
        return StringUtils.isNotNullAndEqual(confirmed, "0") ? "" : StringUtils.nullToStr(confirmed);
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    public String getFinish() {
        return StringUtils.isNotNullAndEqual(finish, "0") ? "" : StringUtils.nullToStr(finish);
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }
}
