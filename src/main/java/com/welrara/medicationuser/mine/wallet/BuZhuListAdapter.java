/*
 * Binds one subsidy record to a swipe row: its time, amount and form label, together with the
 * current user's nickname.
 */
package com.welrara.medicationuser.mine.wallet;

import android.content.Context;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.BuZhuRecordBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class BuZhuListAdapter extends CommonAdapter<BuZhuRecordBean> {

    public BuZhuListAdapter(Context context, List<BuZhuRecordBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, BuZhuRecordBean item, int position) {
        // The name comes from the logged-in user in DataCenter, not from the record, so every row
        // shows the same name.
        holder.setText(R.id.tv_user_name, DataCenter.getInstance().getUserBean().getNikeName());
        holder.setText(R.id.tv_time, "补助时间：");
        holder.setText(R.id.tv_create_time_str, item.createTimeStr);
        holder.setText(R.id.tv_pay_type, "补助金额：  ");
        holder.setText(R.id.tv_score, item.money + "");
        holder.setText(R.id.tv_jinfen_or_from, "补助形式：  ");
        // A type of 1 shows the daily subsidy label; any other value shows the other label.
        if (item.type == 1) {
            holder.setText(R.id.tv_real_type, "每日补助");
        } else {
            holder.setText(R.id.tv_real_type, "加速红包");
        }
        // Delete taps are routed to the item child listener that the activity sets on the adapter.
        holder.setOnClickListener(R.id.iv_delete, new OnItemChildClickListener());
    }

    @Override
    protected int getItemViewLayoutId(int position, BuZhuRecordBean item) {
        return R.layout.item_swipe_jifen_record;
    }
}
