package com.common.widget.recyclerview.expandlist.adpater;

/**
 * How a {@link TreeRVAdapter} opens its tree.
 */
public enum TreeRecyclerViewType {
    /**
     * The top items are shown, each child level only under items already expanded; a tap on an
     * item expands or collapses it.
     */
    SHOW_DEFUTAL
}
