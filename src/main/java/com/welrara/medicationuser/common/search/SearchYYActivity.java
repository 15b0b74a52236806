/*
 * Search screen for pharmacies or medicines. The navigation bar holds the search box, and
 * doLogicFunc links it to the SearchView, hides the hot section and loads hot entries from
 * CityMethods. A search, whether typed or picked from a hot tag, first asks the server through
 * LocationMethods which kind of result the text matches. It then opens either the store list or
 * the medication screen with the text under "KEYNAME" and closes this screen.
 */
package com.welrara.medicationuser.common.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.CityHotBean;
import com.common.retrofit.methods.CityMethods;
import com.common.retrofit.methods.LocationMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.utils.ViewUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.common.widget.searchview.SearchView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.StoreListActivity;
import com.welrara.medicationuser.home.medical.MedicationActivity;

import java.util.List;
import java.util.Set;

/**
 * @describe 搜索药店或药品
 */
public class SearchYYActivity extends BaseMvpActivity {
    private TagFlowLayout hotFlowlayout;
    private LinearLayout llHotData;
    private DeleteEditText etSearch;
    private SearchView searchView;
    private ImageView ivSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_normal;
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter; both requests are issued directly from the activity.
        return null;
    }

    @Override
    protected void setNavigation() {
        View titleView = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        // etSearch and ivSearch come from the navigation bar view and must be set before
        // doLogicFunc.
        etSearch = (DeleteEditText) titleView .findViewById(R.id.sh);
        ivSearch = (ImageView)titleView.findViewById(R.id.iv_search);

        getNavigationBar().setCenterView(titleView);

        setNavigationBack();
    }

    @Override
    protected void onViewCreated() {
        searchView = (SearchView) findViewById(R.id.search_layout);
        llHotData = (LinearLayout) findViewById(R.id.ll_hotdata);
        hotFlowlayout = (TagFlowLayout) findViewById(R.id.tf_items);
    }

    @Override
    protected void doLogicFunc() {

        etSearch.setHint("输入药店名或药品名");

        searchView.setEtSearch(etSearch);
        searchView.setIvSearch(ivSearch);
        // Kept hidden until getHotList gets a non-empty list.
        llHotData.setVisibility(View.GONE);
        getHotList();

        searchView.setSearchCallback(new SearchView.SearchCallback() {
            @Override
            public void onSearchAction(String keyWord) {
                // keyWord is ignored; the search always reads the current text of etSearch.
                getSearchType();
            }
        });
    }

    private void setHotData(final List<CityHotBean> list) {
        // Each hot entry is shown as a tag with its city name, and tag positions index back into
        // list.
        hotFlowlayout.setAdapter(new TagAdapter<CityHotBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, CityHotBean bean) {
                return ViewUtils.creatTextView(context, bean.getCityName());
            }
        });

        hotFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (EmptyUtils.isNotEmpty(selectPosSet)) {
                    // Only the first selected position is used. The chosen name is written into
                    // the box because getSearchType reads the box, not the tag.
                    etSearch.setText(list.get((Integer) (selectPosSet.toArray()[0])).getCityName());
                    getSearchType();

                }
            }
        });
    }
    /**
     * Does nothing, not even a toast, when the box is empty. Otherwise it shows a progress dialog,
     * sends the text to getSearchType and dismisses the dialog in both callbacks before acting on
     * the answer.
     */
    private void getSearchType(){
        if (!EmptyUtils.isEmpty(getEditTextStr(etSearch))) {
            showProgressingDialog();
            CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
                @Override
                public void onNext(String typeId) {
                    dismissProgressDialog();
                    // A returned "1" opens StoreListActivity and "2" opens MedicationActivity,
                    // each followed by finish() so back does not return to this search screen. Any
                    // other value, including null, only shows a toast.
                    if(StringUtils.isNotNullAndEqual(typeId,"1")){
                        Intent intent = new Intent(context, StoreListActivity.class);
                        intent.putExtra("KEYNAME",getEditTextStr(etSearch));
                        startActivity(intent);
                        finish();

                    }else if(StringUtils.isNotNullAndEqual(typeId,"2")){
                        Intent intent = new Intent(context, MedicationActivity.class);
                        intent.putExtra("KEYNAME",getEditTextStr(etSearch));
                        startActivity(intent);
                        finish();
                    }else{
                        showToastMsg("暂无数据");
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    dismissProgressDialog();
                    // A failed request shows a failure toast and leaves the user on this screen.
                    showToastMsg("搜索失败");
                }
            });
            LocationMethods.getInstance().getSearchType(subscriber, getEditTextStr(etSearch));
            rxManager.add(subscriber);
        }
    }


    private void getHotList() {

        CommonSubscriber<List<CityHotBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<CityHotBean>>() {
            @Override
            public void onNext(List<CityHotBean> list) {
                // A non-empty list fills and reveals the section, while an empty list or an error
                // keeps it hidden.
                if (EmptyUtils.isNotEmpty(list)) {
                    //填充数据
                    setHotData(list);
                    llHotData.setVisibility(View.VISIBLE);
                } else {
                    llHotData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg, int code) {
                llHotData.setVisibility(View.GONE);
            }
        });
        CityMethods.getInstance().defaultHostCity(subscriber, 2);
        // Both subscribers in this class are added to rxManager with the activity's other
        // subscriptions.
        rxManager.add(subscriber);
    }
}
