/*
 * Shows one tab of a paged order list in a pull-to-refresh XRecyclerView. The tab position from
 * the fragment arguments picks a status filter, and each request fetches one page of orders
 * through CloOrderMethods. The refresh, load-more and RxBus handlers share mPageIndex and
 * mIsRefreshOrLoadMore, which tell the response callback whether to replace the rows or append to
 * them. A true ORDER_COUNT_CHANGE event, as OrderDetailActivity posts after changing an order,
 * reloads page one.
 */
package com.welrara.medicationuser.mine.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.MyAllCloOrderBean;
import com.common.retrofit.methods.CloOrderMethods;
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

public class DressOrderListFragment extends BaseMvpFragment {

    public static final String FRAGMENT_POSITION = "FRAGMENT_POSITION";
    private XRecyclerView recyclerView;
    private ArrayList<MyAllCloOrderBean> bean = new ArrayList<>();
    private DressOrderListAdapter adapter;
    /**
     * Tab index from the FRAGMENT_POSITION argument; goToHttpReq turns it into the status sent to
     * the server.
     */
    private int position;

    @Override
    protected void setStatusBar() {
        // Without arguments, position keeps its default of 0, which is the status -1 tab.
        if (getArguments() != null) {
            position = getArguments().getInt(FRAGMENT_POSITION, 0);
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
    protected void onViewCreated(View root) {
        statusLoading();
        recyclerView = root.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        mPageIndex = 1;
        goToHttpReq();
        // Only an event with this key and a true value reloads, and it reloads from page 1 in
        // replace mode, so the rows shown are dropped rather than appended to.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "ORDER_COUNT_CHANGE")) {
                    if ((boolean) rxKeyEvent.getValue()) {
                        mPageIndex = 1;
                        mIsRefreshOrLoadMore = 0;
                        goToHttpReq();
                    }
                }
            }
        }));
    }

    private void setRecyclerView() {
        adapter = new DressOrderListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int)SizeUtils.dp2px(context, 10)
                , true));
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
                // mIsHasNoData comes from the last response. When it is set, load-more only closes
                // its footer and marks the end instead of asking for another page.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // The page advances before the request, so a failed load-more must step it
                    // back, which onError does.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }

    private void goToHttpReq() {
        CommonSubscriber<List<MyAllCloOrderBean>> subscriber =
                new CommonSubscriber<>(new SubscriberListener<List<MyAllCloOrderBean>>() {
                    @Override
                    public void onNext(List<MyAllCloOrderBean> beanList) {
                        recyclerView.loadMoreComplete();
                        // Mode 0 (first load, refresh or event reload) clears the old rows before
                        // adding the new page; mode 1 appends to them.
                        if (mIsRefreshOrLoadMore == 0) {
                            recyclerView.refreshComplete();
                            adapter.clear();
                        }
                        if (EmptyUtils.isNotEmpty(beanList)) {
                            bean = (ArrayList<MyAllCloOrderBean>)beanList;
                            adapter.addAll(bean);
                            statusContent();
                        } else {
                            // An empty first page shows the empty state and returns before the
                            // no-more handling. An empty later page falls through and marks the
                            // end of the list.
                            if (mIsRefreshOrLoadMore == 0) {
                                statusEmpty();
                                return;
                            }
                        }

                        if (EmptyUtils.isEmpty(beanList)) {
                            recyclerView.setNoMore(true);
                        } else {
                            // a page shorter than 10 items is the last one
                            mIsHasNoData = beanList.size() < 10 ? true : false;
                            // For example, 7 rows set mIsHasNoData and stop further load-more.
                            // Exactly 10 rows leave it false, so the next load-more still asks for
                            // page mPageIndex+1 even if that page comes back empty.
                            recyclerView.setNoMore(mIsHasNoData);
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // Only a failed first load or refresh replaces the screen with the error
                        // state. A failed load-more keeps the rows already shown and steps the
                        // page back, so the next load-more asks for the same page again.
                        if (mIsRefreshOrLoadMore == 0) {
                            statusError();
                        } else {
                            mPageIndex--;
                        }
                    }
                });
        // Status filter from the tab: position 0 sends -1, position 4 sends 4, and any other
        // position sends position-1. So positions 1, 2 and 3 send 0, 1 and 2.
        int status;
        if (position == 0) {
            status = -1;
        } else if (position == 4) {
            status = position;
        } else {
            status = position - 1;
        }
        CloOrderMethods.getInstance().selectCloOrderList(subscriber, status, mPageIndex);
        rxManager.add(subscriber);

    }

    @Override
    public void onDestroy() {
        // Clears the adapter's own subscriptions before the base class tears down. adapter is
        // created in setRecyclerView, so this expects doLogicFunc to have run.
        adapter.clearRxManager();
        super.onDestroy();
    }
}
