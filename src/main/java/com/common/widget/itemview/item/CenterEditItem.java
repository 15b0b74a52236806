package com.common.widget.itemview.item;

import android.content.Context;

import com.common.R;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.itemview.config.ConfigAttrs;

/**
 * A Mode.CENTER_EDIT row: label and an edit field whose hint is the row's center value.
 */
public class CenterEditItem extends BaseItem {

    public CenterEditItem(Context context, ConfigAttrs attrs, int position) {
        // No bindRight here, so the edit layout is given no right text or arrow.
        super(context, R.layout.widgets2_item_edit, attrs, position);
    }

    /**
     * The center view of the edit layout, where the user types.
     */
    public DeleteEditText getCenterEditView() {
        return findViewById(R.id.widgets2_item_center);
    }
}
