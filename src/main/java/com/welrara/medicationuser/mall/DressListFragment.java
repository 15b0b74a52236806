/*
 * Shows clothing search results as a paged two-column grid that reloads on pull-to-refresh, on
 * load-more and on two RxBus events. Fragment arguments supply the tab position, keyword and
 * classify id, and doLogicFunc uses that position as the request type, sets up the grid, loads
 * page 1 and subscribes to a keyword event and a filter event. Every path updates the shared
 * search fields and the paging state inherited from BaseMvpFragment, then calls goToHttpReq, which
 * builds one ClothSearchParams from those fields. The response handler reads mIsRefreshOrLoadMore
 * to decide between replacing and appending rows.
 */
package com.welrara.medicationuser.mall;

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

/**
 * 搜索商品的结果列表
 */
public class DressListFragment extends BaseMvpFragment {

    /**
     * Argument keys read in setStatusBar.
     */
    public static final String FRAGMENT_POSITION = "FRAGMENT_POSITION";

    public static final String KEYNAME = "KEYNAME";
    public static final String ID = "ID";
    public static final String CLASSIFYID = "CLASSIFYID";

    /**
     * position is the tab value fixed by the arguments; type is what the request sends, and it is
     * reset to position unless a price or brand filter is active.
     */
    private int position;
    private int type;
    private CommodityListAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; later responses replace this reference and are appended
     * through adapter.addAll.
     */
    private ArrayList<ClothBean> bean = new ArrayList<>();
    private String keyword;
    private String dressTypeId;

    @Override
    protected void setStatusBar() {
        // Arguments are read here, and doLogicFunc later copies position into type, so these
        // fields must be set before it runs.
        if (getArguments() != null) {
            position = getArguments().getInt(FRAGMENT_POSITION, 0);
            keyword = StringUtils.nullToStr(getArguments().getString(KEYNAME));
            if ("0".equals(StringUtils.nullToStr(getArguments().getString(CLASSIFYID)))) {
                dressTypeId = StringUtils.nullToStr(getArguments().getString(CLASSIFYID));
            } else dressTypeId = StringUtils.nullToStr(getArguments().getString(CLASSIFYID));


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
        // The loading state shows until the first response switches to content, empty or error.
        statusLoading();
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        type = position;
        setRecyclerView();
        mPageIndex = 1;
        goToHttpReq();
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                // A MEDICATION_SEARCH event carries the new keyword and restarts from page 1 as a
                // refresh; it sets type back to position, while the price, brand and classify
                // filters stay as they were.
                if (EmptyUtils.isNotEmpty(rxKeyEvent) && StringUtils.isNotNullAndEqual(rxKeyEvent.getKey(), "MEDICATION_SEARCH")) {
                    mPageIndex = 1;
                    mIsRefreshOrLoadMore = 0;
                    type = position;
                    keyword = StringUtils.nullToStr((String) rxKeyEvent.getValue());
                    goToHttpReq();
                }
            }
        }));
        rxManager.add(RxBus.getDefault().toObservable(ClothSearchBeanEvent.class).subscribe(new Action1<ClothSearchBeanEvent>() {
            @Override
            public void call(ClothSearchBeanEvent clothSearchBeanEvent) {
                if (EmptyUtils.isNotEmpty(clothSearchBeanEvent) && EmptyUtils.isNotEmpty(clothSearchBeanEvent.getBean())) {
                    ClothSearchParams searchParams = clothSearchBeanEvent.getBean();
                    startPrice = searchParams.getMinPrice();
                    endPrice = searchParams.getMaxPrice();
                    dressTypeId = searchParams.getClassifyId();
                    brandStr = searchParams.getBrand();
                    // Type becomes 3 when any of min price, max price or brand is set, and
                    // clearing all three returns it to position; the classify id alone does not
                    // change the type.
                    if (EmptyUtils.isEmpty(startPrice) && EmptyUtils.isEmpty(endPrice) && EmptyUtils.isEmpty(brandStr)) {
                        type = position;
                    } else {
                        type = 3;
                    }
                    mPageIndex = 1;
                    mIsRefreshOrLoadMore = 0;
                    goToHttpReq();
                }
            }
        }));
    }


    private void setRecyclerView() {
        adapter = new CommodityListAdapter(context, bean);
        // Two-column grid with a matching two-column margin decoration.
        IRecyclerViewHelper.init().setRecycleGridLayout(context, recyclerView, 2);
        recyclerView.addItemDecoration(new MarginDecoration(context, 2, 0));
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
                // mIsHasNoData comes from the last response; when it is true the footer just
                // closes and shows no-more instead of requesting another page.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    mPageIndex = mPageIndex + 1;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }

    private String startPrice = "";
    private String endPrice = "";
    private String brandStr = "";

    public void goToHttpReq() {
        CommonSubscriber commonSubscriber = new CommonSubscriber<List<ClothBean>>(new SubscriberListener<List<ClothBean>>() {

            @Override
            public void onNext(List<ClothBean> clothBeen) {
                // The cast assumes the response list is an ArrayList.
                ArrayList<ClothBean> beanList = (ArrayList<ClothBean>) clothBeen;
                recyclerView.loadMoreComplete();
                // A refresh (0) clears the grid before adding rows; a load-more (1) appends to it.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else if (mIsRefreshOrLoadMore == 0) {
                    statusEmpty();
                    return;
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page of fewer than 10 rows ends the list: 7 rows sets mIsHasNoData to
                    // true, while 10 rows lets the next load-more request another page.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissProgressDialog();
                // A failed refresh shows the error state; a failed load-more steps mPageIndex
                // back, e.g. from 3 to 2, so the next load-more asks for page 3 again.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                showToastMsg(msg);
            }
        });
        // The request is rebuilt from the current fields each time, with numbers turned into
        // strings, e.g. page 2 becomes "2".
        ClothSearchParams params = new ClothSearchParams();
        params.setName(keyword);
        params.setPageNo("" + mPageIndex);
        params.setType("" + type);
        params.setBrandId(brandStr);
        params.setClassifyId("" + dressTypeId);
        params.setMaxPrice(StringUtils.nullToStr(endPrice));
        params.setMinPrice(StringUtils.nullToStr(startPrice));
        ClothMethods.getInstance().selectClothesByKeyword(commonSubscriber, params);
        // Held by the inherited rxManager together with the two bus subscriptions.
        rxManager.add(commonSubscriber);

    }

}
