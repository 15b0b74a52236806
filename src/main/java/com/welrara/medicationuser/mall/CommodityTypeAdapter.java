/*
 * Binds each CommodityBean to an item_dialog_dress_buy row, with the shop name as its title and
 * its dress type strings as selectable text tags in a TagFlowLayout. Selecting tags reports the
 * chosen tag positions by writing them into the host activity's title.
 */
package com.welrara.medicationuser.mall;

import android.content.Context;
import android.view.View;

import com.common.mvp.BaseMvpActivity;
import com.common.utils.EmptyUtils;
import com.common.utils.ViewUtils;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;
import java.util.Set;

public class CommodityTypeAdapter extends CommonAdapter<CommodityBean> {


    public CommodityTypeAdapter(Context context, List<CommodityBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommodityBean item,final int position) {
        holder.setText(R.id.tv_title,item.getShop_name());


        // A new TagAdapter is built on each bind over the bean's own dressType list, so the tags
        // always follow the row being bound.
        TagFlowLayout tagLayout = holder.getView(R.id.tf_items);
        //自定义条目录
        tagLayout.setAdapter(new TagAdapter<String>(item.getDressType()) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                //可以在此处修改布局样式
                return ViewUtils.creatTextView(mContext, t);
            }
        });

        //选中
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            // The callback casts mContext to BaseMvpActivity, so this adapter must be created with
            // that kind of activity as its context.
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty selection leaves the title unchanged; selecting positions 0 and 2 gives
                // a title such as choose:[0, 2].
                if(EmptyUtils.isNotEmpty(selectPosSet)){
                    ((BaseMvpActivity) mContext).setTitle("choose:"+selectPosSet.toString());
                }

            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, CommodityBean item) {
        return R.layout.item_dialog_dress_buy;
    }
}
