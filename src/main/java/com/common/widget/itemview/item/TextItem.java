/*
 * A TextItem is a row built from the text layout, with its right text filled and the arrow
 * requested. The arrow still shows only when an arrow resource is set. The getters look up their
 * view by id on each call.
 */
package com.common.widget.itemview.item;

import android.content.Context;
import android.widget.TextView;

import com.common.R;
import com.common.widget.itemview.config.ConfigAttrs;

/**
 * A Mode.TEXT row: label, center text, right text and the arrow.
 */
public class TextItem extends BaseItem {

    public TextItem(Context context, ConfigAttrs attrs, int position) {
        super(context, R.layout.widgets2_item_text, attrs, position);
        bindRight(attrs, position, true);
    }

    public TextView getCenterTextView() {
        return findViewById(R.id.widgets2_item_center);
    }

    public TextView getRightTextView() {
        return findViewById(R.id.widgets2_item_right);
    }
}
