/*
 * Shows a paged list of the user's orders, filtered by the status number from the
 * FRAGMENT_POSITION argument. Pages are fetched through OrderMethods.findListAllById into a
 * YYOrderListAdapter. Paging state lives in the inherited mPageIndex, mIsRefreshOrLoadMore (0
 * means refresh, 1 means load more) and mIsHasNoData. Pull to refresh, load more and each
 * ORDER_COUNT_CHANGE event carrying true all lead to goToHttpReq, whose handler decides whether to
 * replace or append rows and whether more pages remain.
 */
package com.welrara.medicationuser.mine.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.MyAllOrderBean;
import com.common.retrofit.methods.OrderMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class YYOrderListFragment extends BaseMvpFragment {
    public static final String FRAGMENT_POSITION = "FRAGMENT_POSITION";
    private int position;

    @Override
    protected void setStatusBar() {
        // Reads the status filter from the arguments. With no arguments position stays 0, the
        // unfiltered case.
        if (getArguments() != null) {
            position = getArguments().getInt(FRAGMENT_POSITION, 0);
        }
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // There is no presenter; requests go straight through OrderMethods.
        return null;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain an XRecyclerView with id recyclerview, which onViewCreated looks
        // up.
        return R.layout.activity_base_refresh;
    }

    private XRecyclerView recyclerView;
    private YYOrderListAdapter adapter;
    private ArrayList<MyAllOrderBean> bean = new ArrayList<>();

    @Override
    protected void onViewCreated(View view) {
        statusLoading();
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        mPageIndex = 1;
        goToHttpReq();

        // Each ORDER_COUNT_CHANGE event with value true, such as those the adapter posts after
        // cancel, delete or confirm, reloads page 1 as a refresh.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "ORDER_COUNT_CHANGE")) {
                    boolean isChanged = (boolean) rxKeyEvent.getValue();
                    if (isChanged) {
                        mPageIndex = 1;
                        mIsRefreshOrLoadMore = 0;
                        goToHttpReq();
                    }
                }
            }
        }));

    }

    private void setRecyclerView() {
        adapter = new YYOrderListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10), true));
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
                // Once a page has come back short, further load-more requests are skipped and the
                // footer shows no more.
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

    private void goToHttpReq() {
        CommonSubscriber<List<MyAllOrderBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<MyAllOrderBean> beanList = (ArrayList<MyAllOrderBean>) o;
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    // A refresh clears the rows before adding, so page 1 replaces the list; load
                    // more appends.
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
                    // Pages are taken as 10 rows. For example, 7 rows sets mIsHasNoData true and
                    // stops load-more, while 10 rows keeps it on, so an exact final page of 10
                    // needs one more empty request.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String e, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissProgressDialog();
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    // A failed load-more rolls mPageIndex back so the next attempt asks for the
                    // same page. A failed refresh shows the error state instead.
                    mPageIndex--;
                }
                showToastMsg(e);
            }
        });
        // position 0 queries all statuses
        OrderMethods.getInstance().findListAllById(subscriber, position == 0 ? -1 : position, mPageIndex);
        rxManager.add(subscriber);

    }

    @Override
    public void onDestroy() {
        // Releases the subscriptions the adapter registered for its delete, cancel, courier,
        // remind and confirm requests, before the fragment's own teardown.
        adapter.clearRxManager();
        super.onDestroy();
    }
}
