/*
 * Binds each medicine in a list to an item_medica row: picture, name, shop name, specification,
 * and a price or members-only label. Tapping a row opens the detail screen for that medicine and
 * shop.
 */
package com.welrara.medicationuser.home.medical;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.MedicationBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class MedicationListAdapter extends CommonAdapter<MedicationBean> {

    public MedicationListAdapter(Context context, List<MedicationBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MedicationBean item, int position) {
        holder.setImageStr(R.id.iv_picture,item.getPic());
        holder.setText(R.id.tv_title,item.getName());
        holder.setText(R.id.tv_detail,item.getShopName());
        holder.setText(R.id.tv_mount,item.getSpecification());
        // An isSee of 1 shows the price after a ￥ sign and 0 shows a members-only label; any other
        // value sets no text on this view here.
        if(item.getIsSee()==1)
            holder.setText(R.id.tv_type,"￥"+item.getPrice());
        else if(item.getIsSee()==0)
            holder.setText(R.id.tv_type,"会员可见");
        holder.setInVisible(R.id.tv_type,true);
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // The detail screen gets the medicine id and shop id under the MEDICATIONID and
                // SHOPID extras.
                Intent intent=new Intent(mContext,MedicalDetailActivity.class);
                intent.putExtra("MEDICATIONID",item.getMedicineId());
                intent.putExtra("SHOPID",item.getShopId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, MedicationBean item) {
        return R.layout.item_medica;
    }
}
