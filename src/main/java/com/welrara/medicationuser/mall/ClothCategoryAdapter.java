/*
 * Fills a grid of clothing categories and opens a category's clothing list when its cell is
 * tapped. getView inflates item_store_category once per cell and keeps its views in a ViewHolder
 * stored as the view's tag. Each bind sets the category's name and draws its first picture as a
 * circle. A tap sends the category's classify id to DressActivity.
 */
package com.welrara.medicationuser.mall;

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
import com.common.retrofit.entity.result.ClothClassifyBean;
import com.common.utils.EmptyUtils;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.welrara.medicationuser.R;

import java.util.List;

/**
 * 功能描述:服装分类, one grid cell per category (its first picture and its name); a tap lists the
 * category's clothes.
 */
public class ClothCategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<ClothClassifyBean> list;

    public ClothCategoryAdapter(Context context, List<ClothClassifyBean> list) {
        this.context = context;
        this.list = list;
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
        // Ids are the category's classify id, the same value a tap sends to DressActivity.
        return list.get(position).getClassifyId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_category, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ClothClassifyBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        List<String> pictures = bean.getPicture();
        // When EmptyUtils reports the picture list empty, null goes to the loader; otherwise only
        // the first address is used, so a category with three pictures shows the first of them.
        ImageLoaderUtils.displayCircle(holder.ivIcon, EmptyUtils.isNotEmpty(pictures) ? pictures.get(0) : null);
        // Replaced on every bind so a recycled cell opens the category it now shows.
        holder.llLayout.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(context, DressActivity.class);
                // The classify id is the only value DressActivity receives from here.
                intent.putExtra(DressActivity.CLASSIFYID, bean.getClassifyId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private final LinearLayout llLayout;
        private final ImageView ivIcon;
        private final TextView tvName;

        ViewHolder(View view) {
            // The generic findViewById takes its type from the field, so no casts are needed.
            llLayout = view.findViewById(R.id.ll_layout);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
