package com.common.widget.itemview.item;

import android.content.Context;
import android.widget.TextView;

import com.common.R;
import com.common.widget.itemview.config.ConfigAttrs;

/**
 * A Mode.TEXT_NOARROW row: label, center text and right text, without the arrow.
 */
public class TextNoArrowItem extends BaseItem {

    public TextNoArrowItem(Context context, ConfigAttrs attrs, int position) {
        // Same layout as TextItem; passing false keeps the arrow hidden even when a resource is
        // set.
        super(context, R.layout.widgets2_item_text, attrs, position);
        bindRight(attrs, position, false);
    }

    /**
     * Lets callers set the center text after create().
     */
    public TextView getCenterTextView() {
        return findViewById(R.id.widgets2_item_center);
    }
}
