/*
 * Backs a list of hospital entries: each row shows the entry's name and its first picture, and a
 * click opens a screen chosen by the type given to the constructor. getView inflates a row only
 * when no recycled view is offered, keeps the row's child views in a ViewHolder stored as the
 * view's tag, fills them through initializeViews, and then sets a fresh click listener that
 * captures the current row's bean. The list and the type are fixed at construction, and the
 * adapter reads the list without changing it.
 */
package com.welrara.medicationuser.question.category;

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
import com.common.retrofit.entity.result.HospitalBean;
import com.common.utils.StringUtils;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.BaseUrlActivity;
import com.welrara.medicationuser.question.ExperienceTypeActivity;
import com.welrara.medicationuser.question.HospitalDetailActivity;
import com.welrara.medicationuser.question.exam.ExaminateActivity;

import java.util.ArrayList;

public class HospitalCategoryAdapter extends BaseAdapter {

    private ArrayList<HospitalBean> list;
    /**
     * Picks the click target: 1 opens the hospital detail screen with the whole bean, 2 the
     * experience screen with the name, 3 the exam screen with the name, and 4 a web screen with a
     * fixed address.
     */
    private int type;
    private Context context;

    public HospitalCategoryAdapter(Context context, ArrayList<HospitalBean> list, int type) {
        this.list = list;
        this.type = type;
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
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // A row is inflated only when there is no recycled view. The child views are looked up
            // once here, and later binds reuse them through the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_base_category, null);

            ViewHolder vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        // The bean is final so the anonymous listener below can capture it. A new listener is set
        // on every bind, so a recycled view opens its current row rather than the row it first
        // showed.
        final HospitalBean bean = (HospitalBean) getItem(position);

        initializeViews(bean, ((ViewHolder) convertView.getTag()));


        convertView.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = null;
                switch (type) {
                    case 1:
                        intent = new Intent(context, HospitalDetailActivity.class);
                        // The whole bean goes in as an extra, so HospitalBean must be one of the
                        // types an Intent can carry, Serializable or Parcelable.
                        intent.putExtra("ID", bean);
                        break;
                    case 2:
                        intent = new Intent(context, ExperienceTypeActivity.class);
                        intent.putExtra("NAME", bean.getName());
                        break;
                    case 3:
                        intent = new Intent(context, ExaminateActivity.class);
                        intent.putExtra("TITLE", bean.getName());
                        intent.putExtra("TITLE", bean.getName());
                        break;
                    case 4:
                        intent = new Intent(context, BaseUrlActivity.class);
                        intent.putExtra("MAIN_URL", "http://www.baidu.com");
                        break;
                }
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * 页面数据填充
     */
    private void initializeViews(HospitalBean bean, ViewHolder holder) {
        holder.tvName.setText(StringUtils.nullToStr(bean.getName()));
        // getPicture() is dereferenced without a null check, so beans must carry a list, which may
        // be empty; an empty list sets the row's placeholder again.
        if (bean.getPicture().size() > 0) {
            ImageLoaderUtils.display(holder.ivIcon, bean.getPicture().get(0));
        } else {
            holder.ivIcon.setImageResource(R.mipmap.default_pic);
        }
        // The background is set again on every bind, so new and recycled rows get the same grey
        // selector.
        holder.llLayout.setBackgroundResource(R.drawable.selector_shape_grey);

    }

    /**
     * Holds the three child views of item_base_category, found once for each inflated row.
     */
    protected class ViewHolder {
        private LinearLayout llLayout;
        private ImageView ivIcon;
        private TextView tvName;

        public ViewHolder(View view) {
            llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
