/*
 * Adapts a list of clothing order params to rows that all use one fixed confirm-item layout.
 * convert binds nothing, so each row shows only what that layout itself contains.
 */
package com.welrara.medicationuser.cart.dresscart;

import android.content.Context;

import com.common.retrofit.entity.params.AddCloOrderParams;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

/**
 * <p>购物车</p>
 */

public class CartConfirmAdapter extends CommonAdapter<AddCloOrderParams> {


    public CartConfirmAdapter(Context context, List<AddCloOrderParams> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AddCloOrderParams orderBean, int position) {

    }

    /**
     * The layout does not depend on the position or the item.
     */
    @Override
    protected int getItemViewLayoutId(int position, AddCloOrderParams item) {
        return R.layout.item_order_clo_confirms;
    }
}
