package com.common.widget.itemview.config;

/**
 * What one row of a BaseItemLayout shows besides its label.
 */
public enum Mode {
    /** Center text, right text and the arrow (a TextItem). */
    TEXT,
    /** Center text and right text, no arrow (a TextNoArrowItem). */
    TEXT_NOARROW,
    /** An edit field in the center (a CenterEditItem). */
    CENTER_EDIT
}
