package com.common.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clothing search's body: a SearchView with its own recent searches.
 */
public class SearchMallView extends SearchView {

    public SearchMallView(Context context) {
        super(context);
    }

    public SearchMallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getHistoryKey() {
        // This search's recent searches are stored under their own key, apart from the other
        // searches.
        return "mall";
    }
}
