/*
 * Holds one word, and its getter passes the stored text through StringUtils.nullToStr before
 * returning it.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

/**
 * A hot search word.
 */
public class QuestionSearchResult {
    private String text;

    public String getText() {
        return StringUtils.nullToStr(text);
    }

    public void setText(String text) {
        this.text = text;
    }
}
