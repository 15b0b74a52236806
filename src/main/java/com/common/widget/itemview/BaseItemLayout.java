/*
 * Builds a vertical stack of rows from a ConfigAttrs and picks the row class from each position's
 * Mode. Each row gets its position's top margin, and a thin light grey line is drawn between rows.
 * A tap reads the OnBaseItemClick current at tap time, so the listener can be set before or after
 * create(). viewList is kept index for index with the children, and each create() rebuilds both
 * from the current settings.
 */
package com.common.widget.itemview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.common.widget.itemview.config.ConfigAttrs;
import com.common.widget.itemview.config.Mode;
import com.common.widget.itemview.item.CenterEditItem;
import com.common.widget.itemview.item.TextItem;
import com.common.widget.itemview.item.TextNoArrowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of setting rows built from a ConfigAttrs: setConfigAttrs(attrs).create().
 * getViewList() holds the rows in order (a TextItem, TextNoArrowItem or CenterEditItem by the
 * row's Mode); a tap on a row reports its position, from 0.
 */
public class BaseItemLayout extends LinearLayout {

    /**
     * Filled by create() in the same order as the children. It is cleared on each rebuild, so row
     * references taken earlier no longer belong to the layout.
     */
    private final List<View> viewList = new ArrayList<>();
    /**
     * Starts as an empty ConfigAttrs, so create() before setConfigAttrs adds no rows.
     */
    private ConfigAttrs configAttrs = new ConfigAttrs();
    private OnBaseItemClick onBaseItemClick;

    public BaseItemLayout(Context context) {
        this(context, null);
    }

    public BaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A 1x1 drawable. The vertical layout stretches it across the width, so
        // SHOW_DIVIDER_MIDDLE gives a 1px line between rows, with none above the first row or
        // below the last.
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0xFFEEEEEE);
        divider.setSize(1, 1);
        setDividerDrawable(divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public BaseItemLayout setConfigAttrs(ConfigAttrs configAttrs) {
        this.configAttrs = configAttrs;
        return this;
    }

    /**
     * Builds the rows anew from the ConfigAttrs, one per label.
     */
    public void create() {
        // Clearing both keeps children and viewList aligned before the rows are added again.
        removeAllViews();
        viewList.clear();
        List<String> valueList = configAttrs.getValueList();
        for (int i = 0; i < valueList.size(); i++) {
            View item = createItem(configAttrs.getItemMode(i), i);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The margin is in dp, and a per-position value wins over the all-rows value. Example:
            // 10 gives 30px at density 3.
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    configAttrs.getItemMarginTop(i), getResources().getDisplayMetrics());
            // Copied into a final local so that each listener reports its own row.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBaseItemClick != null) {
                        onBaseItemClick.onItemClick(position);
                    }
                }
            });
            addView(item, params);
            viewList.add(item);
        }
    }

    /**
     * Any Mode other than CENTER_EDIT and TEXT_NOARROW, TEXT included, gets a TextItem.
     */
    private View createItem(Mode mode, int position) {
        switch (mode) {
            case CENTER_EDIT:
                return new CenterEditItem(getContext(), configAttrs, position);
            case TEXT_NOARROW:
                return new TextNoArrowItem(getContext(), configAttrs, position);
            case TEXT:
            default:
                return new TextItem(getContext(), configAttrs, position);
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<View> getViewList() {
        return viewList;
    }

    public void setOnBaseItemClick(OnBaseItemClick onBaseItemClick) {
        this.onBaseItemClick = onBaseItemClick;
    }

    public interface OnBaseItemClick {
        void onItemClick(int position);
    }
}
