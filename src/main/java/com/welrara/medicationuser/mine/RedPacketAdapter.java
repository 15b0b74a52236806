/*
 * Renders OrderBean rows with the red-packet item layout and binds no item data. Each row's packet
 * image opens a single-button dialog with the fixed text 今日红包已领完 and a 确定 button.
 */
package com.welrara.medicationuser.mine;

import android.content.Context;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.OrderBean;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class RedPacketAdapter extends CommonAdapter<OrderBean> {
    public RedPacketAdapter(Context context, List<OrderBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, OrderBean item, int position) {
        holder.getView(R.id.iv_red_packet).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // The dialog's message and type do not depend on the item or its position.
                CommonDialog commonDialog = newCommonDialog("今日红包已领完");
                commonDialog.setFuncText("确定");
                commonDialog.setDialogType(CommonDialog.TYPE.SURE);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, OrderBean item) {
        return R.layout.item_red_packet;
    }

}
