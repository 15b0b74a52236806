/*
 * Shows one page of a searchable clothing list as a vertical pull-to-refresh list, filled from
 * ClothMethods.selectClothesByKeyword. The arguments give the tab position, keyword and category.
 * doLogicFunc copies the position into the request type, sets up the list and loads page 1. It
 * then listens on RxBus for search keywords and for filter choices, and each of these resets to
 * page 1 and reloads. Refresh, load-more and both bus listeners all go through goToHttpReq, which
 * builds its request from the shared keyword, price, brand, category, type and page fields, so
 * whichever path last wrote those fields decides the next query.
 */
package com.welrara.medicationuser.mall;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.ClothSearchParams;
import com.common.retrofit.entity.result.ClothBean;
import com.common.retrofit.methods.ClothMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.ClothSearchBeanEvent;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DressListTwoFragment extends BaseMvpFragment {

    /**
     * Bundle keys for the arguments read in setStatusBar; MallTwoFragment fills FRAGMENT_POSITION
     * and CLASSIFYID when it creates each page.
     */
    public final static String FRAGMENT_POSITION = "FRAGMENT_POSITION";
    public final static String KEYNAME = "KEYNAME";
    public final static String ID = "ID";
    public final static String CLASSIFYID = "CLASSIFYID";

    private CommodityListTwoAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * The adapter gets this list at setup; each later non-empty response is assigned here and
     * appended to the adapter.
     */
    private ArrayList<ClothBean> bean = new ArrayList<>();

    private String keyword;             // 搜索关键字
    private String startPrice = "";        // 起始价格
    private String endPrice = "";          // 结束价格
    private String dressTypeId;            // 分类 ID
    private String brandStr = "";          // 品牌

    private int type;                   // 列表类型，有筛选条件时为 3
    /**
     * Tab index from the arguments; it is sent as the request type whenever no price or brand
     * filter is active.
     */
    private int position;

    @Override
    protected void setStatusBar() {

        // Reads position, keyword and dressTypeId from the arguments, passing strings through
        // StringUtils.nullToStr. doLogicFunc copies position into type, so these values must be
        // set before it runs.
        if (getArguments() != null) {
            position = getArguments().getInt(FRAGMENT_POSITION, 0);
            keyword = StringUtils.nullToStr(getArguments().getString(KEYNAME));
            if("0".equals(StringUtils.nullToStr(getArguments().getString(CLASSIFYID)))){
                dressTypeId=StringUtils.nullToStr(getArguments().getString(CLASSIFYID));
            }else{
                dressTypeId=StringUtils.nullToStr(getArguments().getString(CLASSIFYID));
            }
        }
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated(View view) {
        // The loading state stays until the first response switches to content, empty or error.
        statusLoading();
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        // With no filters the request type is the tab index, so the third tab sends type 2.
        type = position;
        setRecyclerView();
        mPageIndex = 1;
        goToHttpReq(); // 先请求数据

        //  监听搜索关键字
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                // Only events keyed MEDICATION_SEARCH apply. The new keyword is combined with any
                // price, brand and category already set, and type goes back to the tab index.
                // Every list page that has run doLogicFunc gets the event and reloads, not only
                // the visible one.
                if (EmptyUtils.isNotEmpty(rxKeyEvent) && StringUtils.isNotNullAndEqual(rxKeyEvent.getKey(), "MEDICATION_SEARCH")) {
                    mPageIndex = 1;
                    mIsRefreshOrLoadMore = 0;
                    type = position;
                    keyword = StringUtils.nullToStr((String) rxKeyEvent.getValue());
                    goToHttpReq();
                }
            }
        }));
        //  监听筛选
        rxManager.add(RxBus.getDefault().toObservable(ClothSearchBeanEvent.class).subscribe(new Action1<ClothSearchBeanEvent>() {
            @Override
            public void call(ClothSearchBeanEvent event) {
                // A filter event overwrites price, category and brand together. Type becomes 3 if
                // min price, max price or brand is non-empty, and otherwise falls back to the tab
                // index. For example, a max price of 100 alone gives type 3, while a change of
                // category alone keeps type = position.
                if (EmptyUtils.isNotEmpty(event) && EmptyUtils.isNotEmpty(event.getBean())) {
                    ClothSearchParams searchParams = event.getBean();
                    startPrice = searchParams.getMinPrice();
                    endPrice = searchParams.getMaxPrice();

                    dressTypeId = searchParams.getClassifyId();
                    brandStr = searchParams.getBrand();

                    if (EmptyUtils.isEmpty(startPrice) && EmptyUtils.isEmpty(endPrice)
                            && EmptyUtils.isEmpty(brandStr)) {
                        type = position;
                    } else {
                        type = 3;
                    }

                    // Restarts at page 1 with the refresh flag, so the reply replaces the items
                    // already shown.
                    mPageIndex = 1;
                    mIsRefreshOrLoadMore = 0;
                    goToHttpReq();
                }
            }
        }));
    }

    /**
     * Binds the adapter to the bean list in a vertical layout. Refresh restarts at page 1 and has
     * its reply clear the list. Load-more either stops, when the previous reply already marked the
     * end, or asks for the next page.
     */
    private void setRecyclerView() {
        adapter = new CommodityListTwoAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, 2, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // mIsHasNoData was set by the previous reply; while it is true, no request is
                // sent.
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
     * Sends one page request built from the current fields. mIsRefreshOrLoadMore decides whether
     * the reply replaces the list (0) or is appended to it (1).
     */
    public void goToHttpReq() {

        CommonSubscriber<List<ClothBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object data) {
                ArrayList<ClothBean> list = (ArrayList<ClothBean>) data;
                recyclerView.loadMoreComplete();
                // A refresh reply clears the old items before adding new ones, so an empty refresh
                // reply shows the empty state and returns early.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(list)) {
                    bean = list;
                    adapter.addAll(bean);
                    statusContent();

                } else if (mIsRefreshOrLoadMore == 0) {
                    statusEmpty();
                    return;
                }
                // Ten items count as a full page: 10 or more leaves load-more open, while 7 marks
                // the last page. An empty load-more reply only switches to no more.
                if (EmptyUtils.isEmpty(list)) {
                    recyclerView.setNoMore(true);
                } else {
                    mIsHasNoData = list.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissProgressDialog();
                // A failed load-more keeps the items already shown, shows a toast and asks for the
                // same page next time.
                if (mIsRefreshOrLoadMore == 0) statusError();
                else mPageIndex--;
                showToastMsg(msg);
            }
        });
        // Prices are sent as strings through nullToStr, and page and type go as decimal text; page
        // 2 with type 3 becomes "2" and "3".
        ClothSearchParams params = new ClothSearchParams();
        params.setName(keyword);
        params.setPageNo(mPageIndex + "");
        params.setType(type + "");
        params.setBrandId(brandStr);
        params.setClassifyId("" + dressTypeId);
        params.setMaxPrice(StringUtils.nullToStr(endPrice));
        params.setMinPrice(StringUtils.nullToStr(startPrice));
        ClothMethods.getInstance().selectClothesByKeyword(commonSubscriber, params);
        rxManager.add(commonSubscriber);
    }


    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // MallTwoFragment's btn_func calls this on the page currently shown.
        recyclerView.scrollToPosition(0);
    }
}
