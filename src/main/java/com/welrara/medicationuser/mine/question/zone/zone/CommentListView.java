package com.welrara.medicationuser.mine.question.zone.zone;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrara.medicationuser.mine.question.zone.CommentAdapter;

/**
 * The replies under an answer or a review, one child view per reply as its
 * {@link CommentAdapter} makes them, rebuilt whenever the adapter's data changes. A tap on a
 * reply goes to the {@link OnItemClickListener} with the reply's index, unless it was a tap on a
 * name (see CommentAdapter).
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private CommentAdapter adapter;
    private OnItemClickListener onItemClickListener;

    /**
     * Both changes and invalidation rebuild every row; no child is reused.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(CommentAdapter adapter) {
        // The old adapter is unregistered first, so it no longer rebuilds this view. Registering
        // the same observer twice would throw.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs for a null adapter too, so the old rows are removed.
        rebuild();
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index for the listener.
            final int position = i;
            // A null convertView means each rebuild makes every row anew.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A name span's onClick runs before this listener for the same tap and sets
                    // the mark; the mark is cleared and the tap ends here, so the next tap on the
                    // row counts.
                    if (Boolean.TRUE.equals(v.getTag())) {
                        v.setTag(null);
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
