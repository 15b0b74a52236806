/*
 * Fills the grid of a pharmacy's recommended medications and opens a medication's detail screen
 * when its cell is tapped. getView inflates item_store_recommend once per cell and keeps its views
 * in a ViewHolder stored as the view's tag. On each bind it fills the picture, name, price and
 * stock from the RecommendBean at that position. Every cell shares the shopId given to the
 * constructor, and a tap sends it to MedicalDetailActivity together with the item's shop goods id.
 */
package com.welrara.medicationuser.home.store;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.RecommendBean;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.medical.MedicalDetailActivity;

import java.util.List;

/**
 * 功能描述:药房推荐药品, a grid cell each; a tap opens the medication's detail in this pharmacy.
 */
public class RecommendAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecommendBean> list;
    /**
     * Pharmacy that every listed item belongs to; each tap passes it on unchanged.
     */
    private final int shopId;

    public RecommendAdapter(Context context, List<RecommendBean> list, int shopId) {
        this.context = context;
        this.list = list;
        this.shopId = shopId;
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
        // Ids follow the item's shop goods id rather than its position.
        return list.get(position).getShopGoodsId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent supplies the layout params, and attachToRoot is false because the grid
            // adds the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_recommend, parent, false);
            holder = new ViewHolder(convertView);
            // The holder rides on the view so later binds of a recycled cell skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below keeps the item of this bind.
        final RecommendBean bean = list.get(position);
        ImageLoaderUtils.display(holder.ivPicture, bean.getImg());
        holder.tvName.setText(bean.getGoodsName());
        holder.tvPrice.setText(bean.getPrice());
        // A stock above zero shows 库存 plus the count, so 12 gives 库存12; zero or a negative count
        // shows 缺货.
        holder.tvStock.setText(bean.getStock() > 0 ? "库存" + bean.getStock() : "缺货");
        // The listener is replaced on every bind, so a reused cell opens the item it shows now,
        // not the one it showed before.
        holder.llLayout.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(context, MedicalDetailActivity.class);
                intent.putExtra(MedicalDetailActivity.MEDICATIONID, bean.getShopGoodsId());
                intent.putExtra(MedicalDetailActivity.SHOPID, shopId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private final LinearLayout llLayout;
        private final ImageView ivPicture;
        private final TextView tvName;
        private final TextView tvPrice;
        private final TextView tvStock;

        ViewHolder(View view) {
            llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
            ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvStock = (TextView) view.findViewById(R.id.tv_stock);
        }
    }
}
