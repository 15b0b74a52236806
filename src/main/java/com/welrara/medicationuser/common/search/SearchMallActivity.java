/*
 * Search screen for clothing in the mall. The search box is inflated into the navigation bar,
 * while the search view, hot-tag section and tag layout come from the activity layout. doLogicFunc
 * wires the box into the search view, keeps the hot section hidden and requests hot items from the
 * server. Tapping a hot tag and submitting a search both end in getSearchType, which opens
 * DressActivity with the keyword under "KEYNAME".
 */
package com.welrara.medicationuser.common.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.HostClothBean;
import com.common.retrofit.methods.HostClothMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.ViewUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.common.widget.searchview.SearchMallView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mall.DressActivity;

import java.util.List;
import java.util.Set;

/**
 * @describe 搜索商城的类
 */

public class SearchMallActivity extends BaseMvpActivity {

    private SearchMallView searchView;
    private LinearLayout llHotData;
    private TagFlowLayout hotFlowlayout;
    private DeleteEditText etSearch;
    private ImageView ivSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_mall;
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter is used; network calls go directly through HostClothMethods.
        return null;
    }

    @Override
    protected void setNavigation() {
        // The search box lives in the navigation bar, so etSearch and ivSearch must be found here
        // before doLogicFunc uses them.
        View titleView = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        etSearch = (DeleteEditText) titleView.findViewById(R.id.sh);
        ivSearch = (ImageView) titleView.findViewById(R.id.iv_search);

        getNavigationBar().setCenterView(titleView);

        setNavigationBack();
    }

    @Override
    protected void onViewCreated() {
        searchView = (SearchMallView) findViewById(R.id.search_layout);
        llHotData = (LinearLayout) findViewById(R.id.ll_hotdata);
        hotFlowlayout = (TagFlowLayout) findViewById(R.id.tf_items);
    }

    @Override
    protected void doLogicFunc() {

        etSearch.setHint("输入服饰名称");

        searchView.setEtSearch(etSearch);
        searchView.setIvSearch(ivSearch);
        // Hidden until getHotList receives a non-empty list, so an empty or failed request leaves
        // no blank section on screen.
        llHotData.setVisibility(View.GONE);
        getHotList();

        searchView.setSearchCallback(new SearchMallView.SearchCallback() {
            @Override
            public void onSearchAction(String keyWord) {
                getSearchType(keyWord);
            }
        });
    }

    /**
     * The emptiness check reads the edit text, while the extra carries keyWord. For tag taps the
     * two match, because the text is set just before the call.
     */
    private void getSearchType(String keyWord) {

        if (EmptyUtils.isEmpty(getEditTextStr(etSearch))) {
            showToastMsg("请输入搜索内容");
            return;
        } else {
            Intent intent = new Intent(context, DressActivity.class);
            intent.putExtra("KEYNAME", keyWord);
            context.startActivity(intent);
        }

    }

    private void setHotData(final List<HostClothBean> list) {
        // Each hot item becomes one text tag showing its name, and the adapter keeps the list so
        // tag positions map back to list indexes.
        hotFlowlayout.setAdapter(new TagAdapter<HostClothBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, HostClothBean bean) {
                return ViewUtils.creatTextView(context, bean.getName());
            }
        });

        hotFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (EmptyUtils.isNotEmpty(selectPosSet)) {
                    // Only the first position in the selection set is used. Its name is written
                    // into the box and then read back as the keyword.
                    etSearch.setText(list.get((Integer) (selectPosSet.toArray()[0])).getName());
                    getSearchType(getEditTextStr(etSearch));

                }
            }
        });
    }

    private void getHotList() {

        CommonSubscriber<List<HostClothBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<HostClothBean>>() {
            @Override
            public void onNext(List<HostClothBean> list) {
                if (EmptyUtils.isNotEmpty(list)) {
                    //填充数据
                    setHotData(list);
                    llHotData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
        HostClothMethods.getInstance().selectHostClothing(subscriber);
        // The subscriber is handed to rxManager alongside the activity's other subscriptions.
        rxManager.add(subscriber);
    }
}
