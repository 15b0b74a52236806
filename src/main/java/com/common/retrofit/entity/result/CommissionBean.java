package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

/**
 * Outcome of a commission withdrawal: ret 0 means accepted; hint is the text to show.
 */
public class CommissionBean {
    /**
     * Only ret decides acceptance. The hint is shown whichever way it went.
     */
    private int ret;
    private String hint;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getHint() {
        return StringUtils.nullToStr(hint);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
