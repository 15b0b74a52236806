package com.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;

/**
 * Item decorations that space a list's rows; the list's background shows in the gaps. An
 * {@link XRecyclerView}'s refresh header and load-more footer get no space.
 */
public final class DividerDecoration {

    private DividerDecoration() {
    }

    public static class MarginDecoration extends RecyclerView.ItemDecoration {
        private static final float GRID_SPACE_DP = 5;

        private final int orientation;
        private final int space;
        private final boolean includeEdge;
        private final int spanCount;
        private final int headerCount;

        /**
         * A line list with space pixels between its rows.
         *
         * @param orientation {@link RecyclerView#VERTICAL} (1) or {@link RecyclerView#HORIZONTAL} (0)
         */
        public MarginDecoration(int orientation, int space) {
            this(orientation, space, false);
        }

        /**
         * @param includeEdge true: the space also stands before the first row and after the last
         */
        public MarginDecoration(int orientation, int space, boolean includeEdge) {
            this.orientation = orientation;
            this.space = space;
            this.includeEdge = includeEdge;
            // A spanCount of 0 marks line mode in getItemOffsets.
            this.spanCount = 0;
            this.headerCount = 0;
        }

        /**
         * A grid of spanCount columns with an even space around its cells; the adapter's first
         * headerCount rows are headers and get none.
         */
        public MarginDecoration(Context context, int spanCount, int headerCount) {
            this.orientation = RecyclerView.VERTICAL;
            // 5dp is truncated to whole pixels, so 2.75 density gives 13px.
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_SPACE_DP,
                    context.getResources().getDisplayMetrics());
            this.includeEdge = true;
            this.spanCount = spanCount;
            this.headerCount = headerCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Start from zero so that every early return below leaves the view with no space.
            outRect.setEmpty();
            RecyclerView.Adapter adapter = parent.getAdapter();
            // NO_POSITION comes back for a view that has no adapter position, for example while
            // its item is being removed.
            int position = parent.getChildAdapterPosition(view);
            if (adapter == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            // In an XRecyclerView the positions below HEADER_COUNT are refresh headers and the
            // last position is the footer. Real rows run from first to last.
            int first = parent instanceof XRecyclerView ? XRecyclerView.HEADER_COUNT : 0;
            int last = adapter.getItemCount() - 1 - (parent instanceof XRecyclerView ? 1 : 0);
            if (position < first || position > last) {
                return;
            }
            if (spanCount > 0) {
                // The caller's own headers get negative cells, which setGridOffsets gives no
                // space.
                setGridOffsets(outRect, view, position - first - headerCount);
            } else {
                setLineOffsets(outRect, position == first, position == last);
            }
        }

        private void setLineOffsets(Rect outRect, boolean isFirst, boolean isLast) {
            // Each row carries the gap after it. With space 10, three rows and no edge, the rows
            // get 10, 10 and 0 after them. Only the first row gets space before it, and only with
            // includeEdge.
            int before = includeEdge && isFirst ? space : 0;
            int after = !isLast || includeEdge ? space : 0;
            if (orientation == RecyclerView.HORIZONTAL) {
                outRect.set(before, 0, after, 0);
            } else {
                outRect.set(0, before, 0, after);
            }
        }

        private void setGridOffsets(Rect outRect, View view, int cell) {
            if (cell < 0) {
                return;
            }
            // Without GridLayoutManager params every cell is taken to span one column.
            int column = cell % spanCount;
            if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // A cell spanning the whole row, such as a full-width section header, gets no
                // space.
                if (lp.getSpanSize() >= spanCount) {
                    return;
                }
                column = lp.getSpanIndex();
            }
            // Every column ends up the same width: the outer edges and the gaps are all one space.
            outRect.left = space - column * space / spanCount;
            // For spanCount 3 and space 9, the columns get left/right 9/3, 6/6 and 3/9. Each
            // column loses 12, and each gap between columns is 3+6 = 9.
            outRect.right = (column + 1) * space / spanCount;
            // Only the first row of cells gets top space; every row's bottom space forms the gap
            // below it.
            outRect.top = cell < spanCount ? space : 0;
            outRect.bottom = space;
        }
    }
}
