package com.common.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The question search's body: a SearchView with its own recent searches.
 */
public class SearchQuestionView extends SearchView {

    public SearchQuestionView(Context context) {
        super(context);
    }

    public SearchQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getHistoryKey() {
        // This search's recent searches are stored under their own key, apart from the other
        // searches.
        return "question";
    }
}
