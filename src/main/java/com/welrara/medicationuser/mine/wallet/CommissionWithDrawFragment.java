/*
 * Shows the user's commission withdrawal records as a paged list with pull-to-refresh and
 * load-more. doLogicFunc builds the list and requests page 1. The refresh and load-more callbacks
 * set the page counter mPageIndex and the flag mIsRefreshOrLoadMore (0 for refresh, 1 for
 * load-more), then call goToHttpReq again. The response handlers read that flag to decide whether
 * to clear the adapter, which status view to show and whether a failure rolls the page back. They
 * also set mIsHasNoData, which later load-more calls check before making a request.
 */
package com.welrara.medicationuser.mine.wallet;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.RecordBean;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class CommissionWithDrawFragment extends BaseMvpFragment {


    private RecordTwoListAdapter adapter;
    private ArrayList<RecordBean> bean = new ArrayList<>();
    private XRecyclerView recyclerView;

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter is used; goToHttpReq sends its request straight through UserMethods.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated(View view) {
        // The loading status stays until the first response switches the screen to content, empty
        // or error.
        statusLoading();
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);

    }

    @Override
    protected void doLogicFunc() {
        // The adapter and listeners must exist before the first request, because its callbacks use
        // both adapter and recyclerView.
        setRecyclerView();
        mPageIndex = 1;
        goToHttpReq();
    }

    private void setRecyclerView() {
        adapter = new RecordTwoListAdapter(context, bean);
        IRecyclerViewHelper.init()
                .setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);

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
                // mIsHasNoData was set by the previous response. When it is true, no request is
                // made and the footer is just closed.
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


    public void goToHttpReq() {
        CommonSubscriber<List<RecordBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<RecordBean> beanList = (ArrayList<RecordBean>) o;
                recyclerView.loadMoreComplete();
                // Both paths end the load-more footer, but only a refresh clears the old rows, so
                // the new page replaces them instead of being appended.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    // bean then holds only the latest page, not every row on screen.
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty refresh shows the empty view and returns before the no-more state
                    // is touched. An empty load-more page falls through to the check below, which
                    // marks the end.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                        return;
                    }
                }

                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page of 10 or more rows means more may follow. For example, 10 rows gives
                    // false and keeps load-more on, while 7 rows gives true and closes it.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }

            }

            @Override
            public void onError(String e, int code) {
                // Both spinners close whatever kind of request failed. A failed refresh replaces
                // the list with the error view.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissProgressDialog();
                // A failed load-more keeps the rows already shown, shows the toast and rolls its
                // page back for the next try.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                showToastMsg(e);

            }
        });
        // The subscriber is registered with rxManager alongside the screen's other subscriptions.
        UserMethods.getInstance().getCashCommissionMoneyRecord(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }


}
