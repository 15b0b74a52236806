/*
 * Shows a city list with a hot-city tag block drawn in place of row 0, and letter-grouped city
 * rows after it. Row 0 is built from hisCity as a tag flow. Tapping a tag posts the city name on
 * the RxBus and closes the hosting activity. Every other row shows a city name, plus a letter
 * header when its letter differs from the item before it. hisCity comes from the constructor and
 * can be replaced later through setHisCity, which redraws the list.
 */
package com.welrara.medicationuser.common.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.result.CityHotBean;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.ViewUtils;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LocationListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private CharacterParser characterParser;
    private List<City> list;
    private Context context;
    /**
     * Hot cities shown as tags in row 0. The constructor replaces this initial empty list with the
     * caller's list, and setHisCity refills whichever list is held at that point.
     */
    private List<CityHotBean> hisCity = new ArrayList<CityHotBean>();

    /**
     * Null or empty input is ignored, so the hot cities already shown stay in place. Otherwise the
     * contents are replaced and the list is redrawn.
     */
    public void setHisCity(List<CityHotBean> bean){
        if(EmptyUtils.isNotEmpty(bean)){
            hisCity.clear();
            hisCity.addAll(bean);
            notifyDataSetChanged();
        }
    }

    public LocationListAdapter(Context context, List<City> list, List<CityHotBean> hisCity) {
        this.inflater = LayoutInflater.from(context);
        characterParser = CharacterParser.getInstance();
        this.list = list;
        this.context = context;
        this.hisCity = hisCity;
    }

    /**
     * Two row kinds: 0 for the hot-city block at position 0, and 1 for every alphabetic city row.
     */
    final int VIEW_TYPE = 2;

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 and any later position gives 1, e.g. 0→0 and 5→1.
        return position >= 1 ? 1 : position;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across getView calls. Each type-1 call reassigns it from a new or recycled row before
     * using it.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取对应索引的视图
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // The hot-city row is inflated anew on each call instead of reusing convertView, so
            // its tag adapter always reflects the current hisCity.
            convertView = inflater.inflate(R.layout.city_list_grid_item, null);

            TagFlowLayout rencentCity = (TagFlowLayout) convertView.findViewById(R.id.tf_items);
            TextView recentHint = (TextView) convertView.findViewById(R.id.title);
            TextView recentNoData = (TextView) convertView.findViewById(R.id.nodata);
            Button clear = (Button) convertView.findViewById(R.id.clear);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.city_grid_layout);

            recentHint.setText("热门搜索");
            // With no hot cities, the inner layout of the block is hidden, leaving row 0 with no
            // visible content.
            if (hisCity != null && hisCity.size() > 0) {
                layout.setVisibility(View.VISIBLE);
                rencentCity.setVisibility(View.VISIBLE);
                clear.setVisibility(View.GONE);
                recentNoData.setVisibility(View.GONE);
                recentHint.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }

            rencentCity.setAdapter(new TagAdapter<CityHotBean>(hisCity) {
                @Override
                public View getView(FlowLayout parent, int position, CityHotBean city) {
                    return ViewUtils.creatTextView(LocationListAdapter.this.context, city.getCityName());
                }
            });
            rencentCity.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if(EmptyUtils.isNotEmpty(selectPosSet)) {
                        // Only the first element of the selection set is used. Its city name is
                        // posted as LOCATION_CHECK_SUCCESS and then the screen goes back, which
                        // requires context to be a BaseMvpActivity.
                        RxBus.getDefault().post(new RxKeyEvent("LOCATION_CHECK_SUCCESS", hisCity.get((Integer) selectPosSet.toArray()[0]).getCityName()));
                        ((BaseMvpActivity) context).onBackPressed();
                    }
                }
            });



        } else {
            if (convertView == null) {
                // 每一项都对应 city_list_item.xml 布局
                convertView = inflater.inflate(R.layout.city_list_item, null);

                holder = new ViewHolder();

                // 对ViewHolder里面的控件做实例化
                holder.llAlpha = (LinearLayout) convertView.findViewById(R.id.ll_alpha);
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                // 保存ViewHolder，复用时直接取出
                convertView.setTag(holder);

            } else {
                // 如果convertView不为空，那么就直接拿到之前设置给他的值，就是上面setTag()方法的值
                holder = (ViewHolder) convertView.getTag();
            }

            if (position >= 0) {
                holder.name.setText(this.list.get(position).getName());
                String currentStr = characterParser.getAlpha(this.list.get(position).getAlpha());
                // A letter header appears when this row's letter differs from the previous item's.
                // Position 1 is compared with list item 0, even though that item is drawn as the
                // hot-city block. For example, items 0, 1, 2 lettered A, A, B show no header at
                // row 1 and a B header at row 2.
                String previousStr = (position - 1) >= 0 ? characterParser.getAlpha(this.list.get(position - 1).getAlpha()) : " ";
                if (!previousStr.equals(currentStr)) {
                    holder.llAlpha.setVisibility(View.VISIBLE);
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.alpha.setText(currentStr);
                } else {
                    holder.alpha.setVisibility(View.GONE);
                    holder.llAlpha.setVisibility(View.GONE);
                }
            }

        }
        return convertView;
    }

    private class ViewHolder {
        TextView alpha; //这个控件用来显示首字母
        TextView name; //这个控件用来显示城市名
        /**
         * Container of the letter header, shown and hidden together with alpha.
         */
        LinearLayout llAlpha;
    }


}
