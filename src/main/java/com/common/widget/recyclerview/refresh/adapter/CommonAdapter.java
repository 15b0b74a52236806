package com.common.widget.recyclerview.refresh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BaseView;
import com.common.rxbus.RxManager;
import com.common.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses name each row's layout and fill it in
 * {@link #convert}. Header views added with {@link #addHeaderView} stand above the rows; the
 * positions given to subclasses and listeners are indexes into {@link #mData}. Rows that send
 * requests keep them in {@link #rxManager} and talk to the user through the hosting screen.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Header view types count down from here; row view types are the rows' layout ids.
     */
    private static final int TYPE_HEADER = -1000;

    protected Context mContext;
    /**
     * The given list is held, not copied. Outside changes need a notify call to be shown.
     */
    public List<T> mData;
    private final List<View> headerViews = new ArrayList<>();
    protected ViewGroup parentGroup;
    protected RxManager rxManager = new RxManager();
    private OnRecyclerViewItemChildClickListener childClickListener;
    private OnItemClickListener itemClickListener;

    public CommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mData = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int position, T item);

    @Override
    public int getItemCount() {
        return headerViews.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Header i gets type -1000 - i, so the second header is -1001. Row types are layout
            // ids, which are positive, so they cannot clash.
            return TYPE_HEADER - position;
        }
        int dataPosition = position - headerViews.size();
        return getItemViewLayoutId(dataPosition, mData.get(dataPosition));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This holds the parent of the most recently made holder.
        parentGroup = parent;
        // This reverses the header type: -1001 gives header 1. The range check keeps other types
        // from being read as headers.
        if (viewType <= TYPE_HEADER && TYPE_HEADER - viewType < headerViews.size()) {
            View header = headerViews.get(TYPE_HEADER - viewType);
            // A header without params gets full width and wraps its height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(header);
        }
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position < headerViews.size()) {
            return;
        }
        final int dataPosition = position - headerViews.size();
        final T item = mData.get(dataPosition);
        // Stored so an OnItemChildClickListener in this row can report its data index.
        holder.dataPosition = dataPosition;
        if (itemClickListener != null) {
            // Set before convert, so a subclass's own row click listener replaces this one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, item, dataPosition);
                }
            });
        }
        convert(holder, item, dataPosition);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        // The new header is the last header. Every row moves down one adapter position but keeps
        // its data index.
        notifyItemInserted(headerViews.size() - 1);
    }

    public void addAll(List<T> list) {
        // A null or empty list is ignored and does not refresh.
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // An index outside the data is ignored.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        // Adapter position is data index plus header count: with 2 headers, data index 3 is at
        // position 5.
        notifyItemRemoved(position + headerViews.size());
        // Rows below shift up; rebinding them keeps the positions they hold right.
        notifyItemRangeChanged(position + headerViews.size(), mData.size() - position);
    }

    /**
     * The view group the rows are shown in (null before the first row is made).
     */
    public ViewGroup getParentGroup() {
        return parentGroup;
    }

    /**
     * Drops the rows' pending requests; the host calls it when it goes away.
     */
    public void clearRxManager() {
        rxManager.clear();
    }

    protected void showToastMsg(String msg) {
        // A BaseView host shows the message itself. Otherwise a null or empty message is dropped.
        if (mContext instanceof BaseView) {
            ((BaseView) mContext).showToastMsg(msg);
        } else if (msg != null && !msg.isEmpty()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showProgressingDialog() {
        if (mContext instanceof BaseView) {
            ((BaseView) mContext).showProgressingDialog();
        }
    }

    protected void dismissProgressDialog() {
        if (mContext instanceof BaseView) {
            ((BaseView) mContext).dismissProgressDialog();
        }
    }

    /**
     * Shows a message dialog over the hosting screen and returns it for its buttons to be set.
     */
    protected CommonDialog newCommonDialog(String msg) {
        // On a BaseMvpActivity host the activity makes the dialog. Otherwise a new one is shown at
        // once.
        if (mContext instanceof BaseMvpActivity) {
            return ((BaseMvpActivity) mContext).newCommonDialog(msg);
        }
        CommonDialog dialog = new CommonDialog(mContext, msg);
        dialog.show();
        return dialog;
    }

    public void setOnItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        // All rows are rebound so each one picks up the new listener.
        notifyDataSetChanged();
    }

    /**
     * Click listener for a view inside a row, set with {@link ViewHolder#setOnClickListener}: the
     * click goes to the adapter's {@link OnRecyclerViewItemChildClickListener} with the row's
     * position.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        ViewHolder holder;

        @Override
        public void onClick(View v) {
            // Clicks are dropped when there is no child listener, the holder was never linked, or
            // its stored index is outside the current data, such as NO_POSITION (-1) before a
            // bind.
            if (childClickListener != null && holder != null && holder.dataPosition >= 0
                    && holder.dataPosition < mData.size()) {
                childClickListener.onItemChildClick(CommonAdapter.this, v, holder.dataPosition);
            }
        }
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(CommonAdapter adapter, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object t, int position);
    }
}
