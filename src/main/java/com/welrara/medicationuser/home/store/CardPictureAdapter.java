/*
 * Shows a grid of pictures, one per address string in the list. getCount and getItem read the list
 * the adapter holds, which is the caller's own list and not a copy. getView reuses a recycled
 * ImageView or builds one with a fixed height, then gives the address at that position to the
 * image loader.
 */
package com.welrara.medicationuser.home.store;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.widget.imageview.image.ImageLoaderUtils;

import java.util.List;

/**
 * 功能描述:药房资质图片, one grid cell per picture address; an empty address shows the placeholder.
 */
public class CardPictureAdapter extends BaseAdapter {

    /**
     * Converted to pixels with the screen density, so at density 2.0 the cell is 200 px tall.
     */
    private static final int CELL_HEIGHT_DP = 100;

    private final Context context;
    private final List<String> list;

    public CardPictureAdapter(Context context, List<String> list) {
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
        // Positions act as ids, so the same address at two positions gets two ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only views made below come back as convertView, so the cast holds; null means a new cell
        // is needed.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_HEIGHT_DP,
                    context.getResources().getDisplayMetrics());
            // Grid children need AbsListView.LayoutParams; the width fills the column.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Set on every bind because a reused cell still holds the label of its old position;
        // position 0 reads 资质证书1.
        imageView.setContentDescription("资质证书" + (position + 1));
        ImageLoaderUtils.display(imageView, list.get(position));
        return imageView;
    }
}
