/*
 * Binds each withdrawal record to a list row: the amount with its withdrawal time, and a
 * payout-method line chosen from the record's account type. CommonAdapter drives it, using
 * getItemViewLayoutId for the single row layout and convert for each position.
 */
package com.welrara.medicationuser.mine.wallet;

import android.content.Context;
import android.util.Log;

import com.common.retrofit.entity.result.RecordBean;
import com.common.utils.DateUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class RecordTwoListAdapter extends CommonAdapter<RecordBean> {
    public RecordTwoListAdapter(Context context, List<RecordBean> data) {
        super(context, data);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, RecordBean recordBean) {
        return R.layout.item_swipe_commission_account;
    }

    @Override
    protected void convert(final ViewHolder holder, RecordBean item, int position) {
        // created is parsed with Long.valueOf and formatted with DateUtils.FORMAT_DATE; the amount
        // is shown as stored, after the yuan sign.
        holder.setText(R.id.tv_title, "￥ " + item.getMoney() + "    提现时间：" + DateUtils.formatDate(DateUtils.FORMAT_DATE, Long.valueOf(item.getCreated())));

        Log.d("RecordTwoListAdapter", "item.getAccountType() = " + item.getAccountType());
        // Only the account type "0" selects the Alipay text; any other value falls to the WeChat
        // branch.
        switch (item.getAccountType()) {
            case "0":
                holder.setVisible(R.id.tv_detail, true);
                holder.setText(R.id.tv_detail, "支付宝账号：" + item.getAlipayAccount());
                holder.setText(R.id.tv_tixian_style, "提现方式：支付宝");
                break;
            default:
                // Visibility is set in both branches so that a reused row does not keep an earlier
                // record's account line.
                holder.setVisible(R.id.tv_detail, false);
                holder.setText(R.id.tv_tixian_style, "提现方式：微信");
                break;
        }

        holder.setOnClickListener(R.id.iv_delete_record, new OnItemChildClickListener());
    }
}
