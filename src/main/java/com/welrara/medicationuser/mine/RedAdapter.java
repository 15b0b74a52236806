/*
 * Backs a GridView of red packets using the view-holder pattern. Each newly inflated cell keeps
 * its ViewHolder in its tag, and getView rebinds the name and icon for the current position.
 * Tapping the icon passes the packet's money as text, its id and its pic to the ItemClick given
 * through setItemClick. That callback is expected to be set before any tap.
 */
package com.welrara.medicationuser.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.RedPacketBean;
import com.welrara.medicationuser.R;

import java.util.List;

public class RedAdapter extends BaseAdapter {
    private Context context;
    private List<RedPacketBean> list;
    private ItemClick itemClick;
    public RedAdapter(Context context, List<RedPacketBean> list) {
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used; every item reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against the grid.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_red_packet, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // A recycled convertView already carries its ViewHolder in the tag, so new and reused
        // cells are bound the same way.
        initializeViews((RedPacketBean) getItem(position), (ViewHolder) convertView
                .getTag());
        return convertView;
    }


    private void initializeViews(final RedPacketBean bean, ViewHolder holder) {
        holder.tvRedType.setText(bean.redName);
        holder.ivIcon.setImageResource(R.mipmap.icon_red_packet);
        // A new listener is set on each bind, so a recycled cell always reports the bean now at
        // its position.
        holder.ivIcon.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // The money is turned into its string form by concatenating it with an empty
                // string.
                itemClick.onItemClick(v,""+bean.getMoney(),bean.getRedPacketId(),bean.getPic());
            }
        });
    }

    public void setItemClick(ItemClick itemClick){
        this.itemClick=itemClick;
    }
    protected class ViewHolder {

        private ImageView ivIcon;
        private TextView tvRedType;

        public ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_red_packet);
            tvRedType = (TextView) view.findViewById(R.id.tv_red_type);
        }
    }

    /**
     * Callback for an icon tap. price is the money as text, id is the packet id, and advert is the
     * packet's pic value.
     */
    public interface ItemClick{
        void onItemClick(View v, String price, int id, String advert);
    }
}
