/*
 * Fills one withdrawal row. The title holds the amount and formatted date, and the detail and
 * route texts depend on cashType.
 */
package com.welrara.medicationuser.mine.wallet;

import android.content.Context;

import com.common.retrofit.entity.result.RecordBean;
import com.common.utils.DateUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class CashWithdrawListAdapter extends CommonAdapter<RecordBean> {

    public CashWithdrawListAdapter(Context context, List<RecordBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, RecordBean item, int position) {
        // getCreated is turned into a long with Long.valueOf and printed in the FORMAT_DATE
        // pattern after the amount.
        holder.setText(R.id.tv_title, "￥ " + item.getMoney() + "    " + "提现时间：" +
                DateUtils.formatDate(DateUtils.FORMAT_DATE, Long.valueOf(item.getCreated())));
        // A cashType of 0 gives the bank card label and the platform route; any other value gives
        // the branch account labels. Both cases show getAlipayAccount.
        if (item.cashType == 0) {
            holder.setText(R.id.tv_detail, "银行卡号：" + item.getAlipayAccount());
        } else {
            holder.setText(R.id.tv_detail, "分店账号：" + item.getAlipayAccount());
        }
        if (item.cashType == 0) {
            holder.setText(R.id.tv_tixian_style, "提现方式：平台提现");

        } else {
            holder.setText(R.id.tv_tixian_style, "提现方式：转账至分店");
        }
        // The delete icon is wired to the adapter's item child listener.
        holder.setOnClickListener(R.id.iv_delete_record, new OnItemChildClickListener());
    }

    @Override
    protected int getItemViewLayoutId(int position, RecordBean item) {
        return R.layout.item_swipe_account;
    }
}
