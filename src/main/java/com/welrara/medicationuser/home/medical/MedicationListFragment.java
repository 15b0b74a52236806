/*
 * Shows a paged, pull-to-refresh list of medicines from a keyword search, filtered by values read
 * from the fragment arguments and by two bus events. doLogicFunc builds the list, asks for page 1
 * and subscribes to a keyword event and a filter event, and each of them resets to page 1 and
 * searches again. Every request goes through goToHttpReq, which packs the current fields into the
 * search params, so those fields are the state shared by the events, the list callbacks and the
 * reply handler. mPageIndex and mIsRefreshOrLoadMore decide whether a reply replaces the list or
 * extends it.
 */
package com.welrara.medicationuser.home.medical;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.MedicationSearchParams;
import com.common.retrofit.entity.result.MedicationBean;
import com.common.retrofit.methods.LocationMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.MedicationSearchBeanEvent;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Description: 药房分类列表
 */
public class MedicationListFragment extends BaseMvpFragment {
    /**
     * Argument keys read in setStatusBar: list position, initial keyword, shop id and category id.
     */
    public static final String FRAGMENT_POSITION = "FRAGMENT_POSITION";
    public static final String KEYNAME = "KEYNAME";
    public static final String ID = "ID";
    public static final String MEDICALID = "MEDICALID";

    //条件
    private String keyword;
    /**
     * The value type falls back to whenever no non-default filter is active.
     */
    private int position; //标记
    /**
     * Sent as the search type; it equals position unless the filter event carries a non-default
     * filter, in which case it becomes 3.
     */
    private int type; //类型
    /**
     * Stays empty when the ID argument is "0".
     */
    private String shopId; //商家id
    private int disType; //配送方式
    private int priceType; //价格区间
    private String medicineTypeId; //类别id
    private MedicationListAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Handed to the adapter at setup; each non-empty reply then replaces this reference with that
     * page's list.
     */
    private ArrayList<MedicationBean> bean = new ArrayList<>();

    @Override
    protected void setStatusBar() {
        // Without arguments the fields keep their defaults: position 0 and null keyword, shopId
        // and medicineTypeId.
        if (getArguments() != null) {
            position = getArguments().getInt(FRAGMENT_POSITION, 0);
            keyword = StringUtils.nullToStr(getArguments().getString(KEYNAME));
            // An ID of "0" is turned into an empty shop id, so the search is sent with an empty
            // shop id rather than "0".
            if ("0".equals(StringUtils.nullToStr(getArguments().getString(ID)))) {
                shopId = "";
            } else {
                shopId = StringUtils.nullToStr(getArguments().getString(ID));
            }
            medicineTypeId = StringUtils.nullToStr(getArguments().getString(MEDICALID));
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
        statusLoading();
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        // doLogicFunc relies on position having been read from the arguments before this copy.
        type = position;
        setRecyclerView();
        mPageIndex = 1;
        goToHttpReq();
        // A keyword event keyed "MEDICATION_SEARCH" starts a fresh search from page 1 in replace
        // mode. It keeps the current filters and restores type to position; a null value becomes
        // an empty keyword.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                if (EmptyUtils.isNotEmpty(rxKeyEvent) && StringUtils.isNotNullAndEqual(rxKeyEvent.getKey(), "MEDICATION_SEARCH")) {
                    mPageIndex = 1;
                    mIsRefreshOrLoadMore = 0;
                    type = position;
                    keyword = StringUtils.nullToStr((String) rxKeyEvent.getValue());
                    goToHttpReq();
                }
            }
        }));
        // A filter event stores the delivery, price and category filters and recomputes type
        // before searching again from page 1.
        rxManager.add(RxBus.getDefault().toObservable(MedicationSearchBeanEvent.class).subscribe(new Action1<MedicationSearchBeanEvent>() {
            @Override
            public void call(MedicationSearchBeanEvent medicationBeanEvent) {
                if (EmptyUtils.isNotEmpty(medicationBeanEvent) && EmptyUtils.isNotEmpty(medicationBeanEvent.getBean())) {
                    MedicationSearchParams searchParams = medicationBeanEvent.getBean();
                    disType = searchParams.getDisType();
                    priceType = searchParams.getPriceType();
                    medicineTypeId = searchParams.getMedicineTypeId();
                    // Only all three defaults (0, 0, "0") send type back to position. For example
                    // disType 1 with the others at default gives type 3.
                    if (disType == 0 && priceType == 0 && "0".equals(medicineTypeId)) {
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
        adapter = new MedicationListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // Adds a 10dp vertical margin decoration between rows.
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10f), true));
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
                // Once a short page has marked the end, load-more only stops its spinner and sends
                // no request.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // Mode 1 makes the reply append to the list instead of clearing it.
                    mPageIndex = mPageIndex + 1;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }

    public void goToHttpReq() {
        CommonSubscriber<List<MedicationBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                // The reply is cast to ArrayList, which assumes the search method delivers that
                // list type.
                ArrayList<MedicationBean> beanList = (ArrayList<MedicationBean>) o;
                recyclerView.loadMoreComplete();
                // In replace mode the pull spinner is stopped and old rows are cleared before the
                // new page is added.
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
                    // a page with fewer than 10 items is the last one
                    mIsHasNoData = beanList.size() < 10;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String e, int code) {
                // Both spinners are stopped whatever the mode, since either could be running.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissProgressDialog();
                // A failed load-more leaves the loaded items on screen, shows the toast and steps the
                // page back, so a retry asks for the same page.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                showToastMsg(e);
            }
        });
        MedicationSearchParams params = new MedicationSearchParams();
        params.setSearchName(keyword);
        params.setStartPage(mPageIndex);
        params.setType(type);
        params.setShopId(shopId);
        params.setDisType(disType);
        params.setPriceType(priceType);
        params.setMedicineTypeId(medicineTypeId);
        LocationMethods.getInstance().searchDrugByKeyword(subscriber, params);
        // Registered with rxManager so the pending request is handled together with the bus
        // subscriptions.
        rxManager.add(subscriber);
    }
}
