/*
 * Flattens a tree of TreeParentItem nodes into the shown list: each top item followed, if
 * expanded, by its visible descendants in depth-first order. Each row's view type is its item's
 * layout id, which onCreateViewHolder inflates directly. A tap calls toggle, which finds the
 * item's current index and splices its descendants in or out of the shown list with matching range
 * notifications.
 */
package com.common.widget.recyclerview.expandlist.adpater;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.widget.recyclerview.expandlist.viewholder.TreeParentItem;
import com.common.widget.recyclerview.refresh.adapter.AnimationType;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of {@link TreeParentItem}s as a flat list: an expanded item's children follow it.
 * A tap on an item whose expand state may change expands or collapses it.
 */
public class TreeRVAdapter<T extends TreeParentItem> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final List<TreeParentItem> shown = new ArrayList<>();
    private AnimationType animationType;
    private int lastAnimatedPosition = -1;

    public TreeRVAdapter(Context context, List<T> items, TreeRecyclerViewType type) {
        this.context = context;
        if (items != null) {
            for (T item : items) {
                shown.add(item);
                // Children of a collapsed item are left out. Expanded items nested under it are
                // still shown once that item is expanded later.
                if (item.isExpand()) {
                    shown.addAll(visibleDescendants(item));
                }
            }
        }
    }

    /**
     * Rows shown for the first time appear with this animation.
     */
    public void setItemAnimation(AnimationType type) {
        animationType = type;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).initLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TreeParentItem item = shown.get(position);
        // The item is captured rather than the position, and toggle looks its index up again,
        // because expanding or collapsing rows above shifts positions without rebinding this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        item.onBindViewHolder(holder);
        // Each position fades in at most once while scrolling down; rows at or below
        // lastAnimatedPosition bind without animation.
        if (animationType == AnimationType.ALPHA && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    private void toggle(TreeParentItem item) {
        int position = shown.indexOf(item);
        if (position < 0 || !item.canChangeExpand() || item.getChilds().isEmpty()) {
            return;
        }
        if (item.isExpand()) {
            // Example: A is expanded, with child B (expanded, children C and D) and child E. That
            // gives count 4, so the four rows after A are removed; B keeps its own expand state
            // for the next expansion.
            int count = visibleDescendants(item).size();
            item.setExpand(false);
            shown.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
            // Lowering the mark lets rows that later appear below the collapsed item fade in
            // again.
            lastAnimatedPosition = Math.min(lastAnimatedPosition, position);
        } else {
            item.setExpand(true);
            List<TreeParentItem> children = visibleDescendants(item);
            shown.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }
        // Rebinds the item so it can show its new state.
        notifyItemChanged(position);
    }

    /**
     * The descendants shown under an expanded item, in list order.
     */
    private static List<TreeParentItem> visibleDescendants(TreeParentItem item) {
        List<TreeParentItem> result = new ArrayList<>();
        for (Object o : item.getChilds()) {
            TreeParentItem child = (TreeParentItem) o;
            result.add(child);
            if (child.isExpand()) {
                result.addAll(visibleDescendants(child));
            }
        }
        return result;
    }
}
