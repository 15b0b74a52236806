/*
 * Shows the cash-withdrawal history as a paged pull-to-refresh list. doLogicFunc sets up the list,
 * sets page 1 and requests it. Refresh and load-more reuse goToHttpReq with the inherited page
 * index, the refresh/load-more flag and the no-more flag. A refresh replaces the rows, a load-more
 * appends to them, and a failed load-more steps the page back.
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

public class CashWithDrawFragment extends BaseMvpFragment {
    private XRecyclerView recyclerView;

    private ArrayList<RecordBean> bean = new ArrayList<>();
    private CashWithdrawListAdapter adapter;

    @Override
    protected void setStatusBar() {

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
    protected void onViewCreated(View contentView) {
        // The loading state is shown before the list is found, and it stays until a response sets
        // another state.
        statusLoading();
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        // Page 1 is set before the first request.
        mPageIndex = 1;
        goToHttpReq();
    }

    private void setRecyclerView() {
        adapter = new CashWithdrawListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        //添加分割线
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, 2, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 with flag 0 makes onNext clear the rows before adding the reply.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // A short last page blocks further requests; the footer is just closed and shown
                // as finished.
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
        CommonSubscriber<List<RecordBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<RecordBean>>() {
            @Override
            public void onNext(List<RecordBean> data) {
                // The footer spinner is always stopped; only a refresh stops the header spinner
                // and empties the adapter.
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(data)) {
                    bean = (ArrayList<RecordBean>) data;
                    adapter.addAll(bean);
                    statusContent();
                } else if (mIsRefreshOrLoadMore == 0) {
                    statusEmpty();
                    return;
                }

                if (EmptyUtils.isEmpty(data)) {
                    recyclerView.setNoMore(true);
                } else {
                    // Fewer than 10 rows marks the end. A page of 10 keeps load-more active, while
                    // 4 rows sets mIsHasNoData so onLoadMore stops asking.
                    mIsHasNoData = data.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissProgressDialog();
                // The error state is only shown for a refresh, so rows already loaded stay visible
                // after a failed load-more, whose page is rolled back for the next try.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                showToastMsg(msg);
            }
        });
        // Unlike the subsidy list, the page index is passed here as an int.
        UserMethods.getInstance().getCashMoneyRecord(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }
}
