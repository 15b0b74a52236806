/*
 * Binds each AddressBean to an item_address row showing the default mark, the name with the phone,
 * and the detail address. The edit button opens AddressIncreaseActivity with the bean under its ID
 * extra, while delete and default clicks go to the DeleteListener with the row position and the
 * record's id, leaving the requests to the host screen.
 */
package com.welrara.medicationuser.mine.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.AddressBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class AddressListAdapter extends CommonAdapter<AddressBean> {

    private DeleteListener listener;

    public AddressListAdapter(Context context, List<AddressBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, AddressBean item, int position) {
        // Only 0 counts as not default; any other value shows the selected mark.
        if (item.getIsDefault()==0) {
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.mipmap.icon_check_normal);
            holder.setText(R.id.tv_check, "设为默认");
        } else {
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.mipmap.icon_check_selected);
            holder.setText(R.id.tv_check, "已设为默认");
        }
        // Name and phone share one text view, separated by a run of spaces.
        holder.setText(R.id.tv_name,item.getRname() + "        " + item.getPhone());
        holder.setText(R.id.tv_address,item.getDetailAddress());
        holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,AddressIncreaseActivity.class);
                intent.putExtra(AddressIncreaseActivity.ID,item);
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.tv_delete).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // The listener must be set through setListener before rows are tapped, since these
                // calls use it directly.
                listener.delete(position,item.getAppUserAddressId());
            }
        });
        holder.getView(R.id.ll_default).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                listener.check(position,item.getAppUserAddressId());
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, AddressBean item) {
        return R.layout.item_address;
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by AddressListActivity, which deletes the address with the given id or makes it
     * the default.
     */
    interface DeleteListener{
        void delete(int position,int id);
        void check(int position,int id);
    }
}
