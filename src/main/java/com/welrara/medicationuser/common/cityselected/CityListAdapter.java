/*
 * Binds each region entry's area name into a row and routes a tap by the entry's level. Level 1
 * opens the city list and level 2 opens the area list, each with the entry's id and name as
 * extras. Level 3 ends the selection. Each branch announces the chosen entry on the RxBus before
 * moving on.
 */
package com.welrara.medicationuser.common.cityselected;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.resultImpl.CityEntity;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.ResourceUtils;
import com.common.utils.StringUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class CityListAdapter extends CommonAdapter<CityEntity> {

    protected int type = DataCenter.type;
    /**
     * Area of the last tapped row, with null turned into an empty string; getName returns null
     * until a row is tapped.
     */
    protected String name;

    public CityListAdapter(Context context, List<CityEntity> data) {
        super(context, data);
    }

    @Override
    protected int getItemViewLayoutId(int position, CityEntity item) {
        return R.layout.item_base_city_selected;
    }

    @Override
    protected void convert(ViewHolder holder, final CityEntity item, int position) {
        holder.setText(R.id.tv_time, item.getArea());
        holder.setTextColor(R.id.tv_time, ResourceUtils.getColor(mContext, R.color.normal_text_color));
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                CityListAdapter.this.name = StringUtils.nullToStr(item.getArea());
                // Levels are compared as strings "1", "2" and "3". A null level or any other value
                // makes the tap do nothing.
                if(StringUtils.isNotNullAndEqual(item.getLevel(),"1")){
                    Intent intent = new Intent(mContext,CitySelectedListActivity.class);
                    intent.putExtra(BaseCitySelectedListActivity.PID,item.getId());
                    intent.putExtra(BaseCitySelectedListActivity.NAME,item.getArea());

                    // CLEAR_ALL is posted before the province itself, and both are posted before
                    // the city list is opened.
                    RxBus.getDefault().post(new RxKeyEvent("CLEAR_ALL",true));
                    RxBus.getDefault().post(new RxKeyEvent("PROVINCE_NAME", item));
                    mContext.startActivity(intent);
                }else if(StringUtils.isNotNullAndEqual(item.getLevel(),"2")){
                    Intent intent = new Intent(mContext,DiscribeSelectedListActivity.class);
                    intent.putExtra(BaseCitySelectedListActivity.PID,item.getId());
                    intent.putExtra(BaseCitySelectedListActivity.NAME,item.getArea());
                    RxBus.getDefault().post(new RxKeyEvent("CITY_NAME", item));
                    mContext.startActivity(intent);
                }else if(StringUtils.isNotNullAndEqual(item.getLevel(),"3")){
                    RxBus.getDefault().post(new RxKeyEvent("AREA_NAME", item));
                    // FINISH_ALL with true closes every list screen subscribed to it.
                    // onBackPressed then leaves the current screen, which requires mContext to be
                    // a BaseMvpActivity.
                    RxBus.getDefault().post(new RxKeyEvent("FINISH_ALL",true));
                    ((BaseMvpActivity)mContext).onBackPressed();
                }
            }
        });
    }

    public String getName(){
        return name;
    }
}
