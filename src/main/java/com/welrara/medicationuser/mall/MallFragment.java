/*
 * Builds the mall home screen: a two-column grid of recommended clothes with a header that holds a
 * banner and a category grid, plus a search button in the navigation bar. doLogicFunc sets up the
 * grid and header and loads the first recommendation page, and the header setup itself fires the
 * banner and category requests. The header parts start hidden, and each becomes visible only once
 * its request returns a non-empty list; errors from those requests are ignored. Recommendation
 * paging shares the inherited page and refresh flags with the loading listener. Tapping the search
 * button opens SearchMallActivity.
 */
package com.welrara.medicationuser.mall;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.ClothBean;
import com.common.retrofit.entity.result.ClothClassifyBean;
import com.common.retrofit.entity.result.SlideBean;
import com.common.retrofit.methods.ClothMethods;
import com.common.retrofit.methods.SlideMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.grideview.WrapGridView;
import com.common.widget.guideview.BGABanner;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.BaseUrlActivity;
import com.welrara.medicationuser.common.search.SearchMallActivity;
import com.welrara.medicationuser.home.BGABannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseMvpFragment {

    /**
     * Search button built in setNavigation; onViewClicked compares view ids against it.
     */
    private WidgetButton btnRight;
    private CommodityListAdapter adapter;
    private XRecyclerView recyclerView;
    private ArrayList<ClothBean> bean = new ArrayList<>();
    private BGABanner bgaBanner;
    private TextView tvTitle;
    /**
     * Category grid under tvTitle; both are shown together once categories arrive.
     */
    private WrapGridView rcHeader;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        btnRight = new WidgetButton(context);
        btnRight.setBackgroundResource(R.mipmap.icon_search_white);
        getNavigationBar().setRightMenu(btnRight);
        getNavigationBar().setAppWidgeTitle("耀药商城");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        // The grid and header must exist before the first request, because its reply writes into
        // the adapter.
        setRecyclerView();
        goToHttpReq();
        attachClickListener(btnRight);
    }

    private void setRecyclerView() {
        adapter = new CommodityListAdapter(context, bean);
        // Two columns; the header view is attached through the adapter, ahead of the items.
        IRecyclerViewHelper.init().setRecycleGridLayout(context, recyclerView, 2);
        recyclerView.addItemDecoration(new MarginDecoration(context, 2, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Inflated without a parent, then wired by headerLogic and attached as the adapter's
        // header.
        View headView = LayoutInflater.from(context).inflate(R.layout.headview_fragment_mall, null);
        headerLogic(headView);
        adapter.addHeaderView(headView);
        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh reloads the banner and categories as well as the list; load-more asks for
        // the next page of recommendations.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
                reqBannerData();
                reqClassifyData();
            }

            @Override
            public void onLoadMore() {
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }

    /**
     * Looks up the banner, category title and grid, hides all three, then requests their data;
     * each setter makes its own part visible again.
     */
    private void headerLogic(View header) {
        if (header != null) {
            tvTitle = header.findViewById(R.id.tv_title);
            bgaBanner = header.findViewById(R.id.banner);
            rcHeader = header.findViewById(R.id.gv_category);
        }
        bgaBanner.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        rcHeader.setVisibility(View.GONE);
        reqBannerData();
        reqClassifyData();
    }

    /**
     * Replaces the banner adapter and data on every call, so a refresh shows the latest slides. A
     * click uses the clicked position as an index into beanList to open that slide's URL in
     * BaseUrlActivity.
     */
    private void setBannerView(final List<SlideBean> beanList) {
        bgaBanner.setVisibility(View.VISIBLE);
        bgaBanner.setAdapter(new BGABannerAdapter(context));
        bgaBanner.setData(beanList, null);
        bgaBanner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                Intent i = new Intent(context, BaseUrlActivity.class);
                i.putExtra(BaseUrlActivity.MAIN_URL, beanList.get(position).getUrl());
                startActivity(i);
            }
        });
    }

    /**
     * Requests the recommendation page mPageIndex. A refresh reply (flag 0) clears the adapter
     * first, and a load-more reply appends to it.
     */
    private void goToHttpReq() {

        CommonSubscriber<List<ClothBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object data) {
                ArrayList<ClothBean> list = (ArrayList<ClothBean>) data;
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(list)) {
                    bean = list;
                    adapter.addAll(bean);

                    if (EmptyUtils.isEmpty(list)) {
                        recyclerView.setNoMore(true);
                    } else {
                        // Fewer than 10 items marks the last page: 6 items set mIsHasNoData and
                        // show no more, while 10 or more keep load-more open.
                        mIsHasNoData = list.size() >= 10 ? false : true;
                        recyclerView.setNoMore(mIsHasNoData);
                    }
                } else {
                    // An empty reply stops paging in the list without changing mIsHasNoData.
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(String msg, int code) {
                // An error only stops both spinners and closes paging; the page index is not
                // rolled back and no message is shown.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        });
        ClothMethods.getInstance().selectClothesRecommend(commonSubscriber, mPageIndex);
        rxManager.add(commonSubscriber);
    }

    private void reqBannerData() {
        CommonSubscriber<List<SlideBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object data) {
                List<SlideBean> beanList = (List<SlideBean>) data;
                // Only a non-empty slide list rebuilds the banner, so after an error or an empty
                // reply the banner keeps its last state.
                if (EmptyUtils.isNotEmpty(beanList)) {
                    setBannerView(beanList);
                }
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
        SlideMethods.getInstance().getSlidImg(commonSubscriber, 3);
        rxManager.add(commonSubscriber);
    }

    /**
     * Loads the clothing categories. A non-empty list replaces the grid adapter and shows the
     * title and grid; errors leave both as they were.
     */
    private void reqClassifyData() {
        CommonSubscriber<List<ClothClassifyBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object data) {
                ArrayList<ClothClassifyBean> list = (ArrayList<ClothClassifyBean>) data;
                if (EmptyUtils.isNotEmpty(list)) {
                    setCategoryRCView(list);
                }
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
        ClothMethods.getInstance().selectClothesClass(commonSubscriber);
        rxManager.add(commonSubscriber);
    }

    private void setCategoryRCView(ArrayList<ClothClassifyBean> classifyBeans) {
        tvTitle.setVisibility(View.VISIBLE);
        rcHeader.setVisibility(View.VISIBLE);
        ClothCategoryAdapter categoryAdapter = new ClothCategoryAdapter(context, classifyBeans);
        rcHeader.setAdapter(categoryAdapter);
    }

    @Override
    protected void onViewClicked(View view) {
        // Only the search button is handled here.
        if (view.getId() == btnRight.getId()) {
            gotoActivity(SearchMallActivity.class);
        }
    }
}
