/*
 * Wraps each adapter view in a checkable frame and lays the frames out as a FlowLayout. The
 * selection is kept as a set of positions in insertion order. Frame index equals adapter position,
 * which setChecked relies on. With MAX_SELECT of 1, tapping an unselected tag first unchecks the
 * earlier one, then checks the new one. The listener gets a copy of the set after every tap, and
 * setAdapter resets both the views and the selection.
 */
package com.common.widget.linearlayout.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} of tags from a {@link TagAdapter}. A tap selects a tag (the one selected
 * before is let go) or lets go of the selected tag; the {@link OnSelectListener} then gets the
 * selected positions. A selected tag's view is in the checked and selected states, for its
 * background and text selectors.
 */
public class TagFlowLayout extends FlowLayout {
    /**
     * At most this many positions stay selected; when the set is full, the oldest one is dropped
     * first.
     */
    private static final int MAX_SELECT = 1;

    private TagAdapter adapter;
    /**
     * LinkedHashSet keeps insertion order, so iterator().next() is the oldest selection.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Old views and the old selection are cleared before the null check, so passing null
        // leaves the layout empty.
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        // 5dp in pixels, used only for tags that come without layout params.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // The flow layout is passed as parent, but the view is added to a TagView below.
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            // The tag's own layout params (with its margins) go to its frame; a tag without
            // any gets 5dp around it.
            ViewGroup.LayoutParams params = tag.getLayoutParams();
            // The tag's width, height and margins move to its frame, while the tag itself fills
            // the frame.
            MarginLayoutParams frameParams;
            if (params instanceof MarginLayoutParams) {
                frameParams = new MarginLayoutParams((MarginLayoutParams) params);
            } else if (params != null) {
                frameParams = new MarginLayoutParams(params);
            } else {
                frameParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                frameParams.setMargins(margin, margin, margin, margin);
            }
            // The tag takes its drawable state from the frame, so its selectors follow the frame's
            // checked and selected states.
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(tagView, frameParams);
            // Each frame captures its own position, which stays valid until the next setAdapter
            // rebuilds the frames.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
        }
    }

    private void toggle(int position) {
        // A second tap on the selected tag deselects it, leaving nothing selected.
        if (selected.contains(position)) {
            selected.remove(position);
            setChecked(position, false);
        } else {
            // Example: with tag 2 selected, a tap on tag 4 removes and unchecks 2, then adds and
            // checks 4. The listener gets {4}.
            if (selected.size() >= MAX_SELECT) {
                Integer first = selected.iterator().next();
                selected.remove(first);
                setChecked(first, false);
            }
            selected.add(position);
            setChecked(position, true);
        }
        if (onSelectListener != null) {
            // The listener gets a copy, so keeping or changing it does not touch the selection.
            onSelectListener.onSelected(new LinkedHashSet<>(selected));
        }
    }

    /**
     * Relies on child index matching adapter position, as setAdapter adds one frame per item in
     * order.
     */
    private void setChecked(int position, boolean checked) {
        View child = getChildAt(position);
        if (child instanceof TagView) {
            ((TagView) child).setChecked(checked);
        }
    }

    /**
     * The frame around one tag; the tag shares its checked and selected states.
     */
    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            // Does nothing when the state is unchanged. Otherwise it also sets the selected flag
            // and rebuilds the drawable state, so selectors redraw.
            if (this.checked != checked) {
                this.checked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved for state_checked, which mergeDrawableStates writes into
            // the array.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
