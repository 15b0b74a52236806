/*
 * Binds one medicine row inside a store's nested list, filling image, name, specification, price
 * and quantity from an AddOrderMedicalParams.
 */
package com.welrara.medicationuser.cart.yycart;

import android.content.Context;

import com.common.retrofit.entity.params.AddOrderMedicalParams;
import com.common.widget.listview.NestFullListViewAdapter;
import com.common.widget.listview.NestFullViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class OrderConfirmItemAdapter extends NestFullListViewAdapter<AddOrderMedicalParams> {
    public OrderConfirmItemAdapter(int res, List<AddOrderMedicalParams> data, Context context) {
        super(res, data, context);
    }

    @Override
    public void onBind(int pos, AddOrderMedicalParams item, NestFullViewHolder holder) {
        // Appending an empty string turns the picture value into a String, which gives "null" when
        // the value is null.
        holder.setImageStr(R.id.iv_picture, item.getPic() + "");
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_format, item.getSpecial());
        // Price and quantity get display prefixes, e.g. price 12.5 and num 2 show as ￥12.5 and x2.
        holder.setText(R.id.tv_price, "￥" + item.getPrice());
        holder.setText(R.id.tv_num, "x" + item.getNum());
    }
}
