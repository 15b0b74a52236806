/*
 * Backs a list or grid of medicine categories. Each row shows a category's name and circular icon,
 * and a tap opens MedicationActivity with that category's medicine-category id and platform id.
 * getView inflates a row only when no recycled view is given and caches its child views in a
 * ViewHolder stored as the row's tag. It then binds the data and attaches click listeners on every
 * call. The list passed to the constructor is kept as the same reference and read directly by
 * position, so later changes to it appear only after the adapter is told to refresh.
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
import com.common.retrofit.entity.result.MedicationTypeBean;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.toast.ToastManager;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.medical.MedicationActivity;

import java.util.List;

/**
 * 功能描述:药品类型
 */

public class MedicalCategoryAdapter extends BaseAdapter {

    /**
     * Source of every row; its size is the row count and its index is the row position.
     */
    private List<MedicationTypeBean> list;
    private Context context;

    public MedicalCategoryAdapter(Context context, List<MedicationTypeBean> list) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for a fresh row; recycled rows skip this and are only rebound below,
            // so every per-row value must be set again on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_category, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Held in a final local so the anonymous click handler can read the category bound to this
        // row at bind time.
        final MedicationTypeBean typeBean = (MedicationTypeBean) getItem(position);
        initializeViews((MedicationTypeBean) getItem(position), (ViewHolder) convertView.getTag());
        setListener(((ViewHolder) convertView.getTag()).llLayout, position);

        ((ViewHolder) convertView.getTag()).llLayout.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent=new Intent(context, MedicationActivity.class);
                // MEDICALID and ID are the extras MedicationActivity is started with here;
                // StoreDetailActivity also starts it with ID alone, carrying a store id.
                intent.putExtra("MEDICALID",typeBean.getMedicineCategoryId());
                intent.putExtra("ID",typeBean.getPlatformId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private void setListener(LinearLayout view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions 0 to 7 each map to one fixed label shown as a short toast; any other
                // position matches no case and shows nothing.
                switch (position) {
                    case 0:
                        ToastManager.showShortToast("女性健康");
                        break;
                    case 1:
                        ToastManager.showShortToast("男性保健");
                        break;
                    case 2:
                        ToastManager.showShortToast("癌症预防");
                        break;
                    case 3:
                        ToastManager.showShortToast("心脑血管");
                        break;
                    case 4:
                        ToastManager.showShortToast("感冒发烧");
                        break;
                    case 5:
                        ToastManager.showShortToast("生活保健");
                        break;
                    case 6:
                        ToastManager.showShortToast("眼科疾病");
                        break;
                    case 7:
                        ToastManager.showShortToast("其他分类");
                        break;
                }
            }
        });
    }

    private void initializeViews(MedicationTypeBean bean, ViewHolder holder) {
        holder.tvName.setText(bean.getName());
        ImageLoaderUtils.displayCircle(holder.ivIcon,bean.getPic());
    }

    /**
     * Holds the three child views found once at inflation, so rebinding a recycled row avoids
     * repeated findViewById lookups.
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
