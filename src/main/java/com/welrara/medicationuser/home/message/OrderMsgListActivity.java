/*
 * Lists order messages (titled 订单消息) fetched page by page from CloOrderMethods.selectOrderInfo
 * into a pull-to-refresh XRecyclerView through OrderMessageListAdapter. The refresh and load-more
 * listeners set the inherited page state before calling reqHttpData. Its subscriber then uses that
 * state to clear or append rows, pick the loading, content, empty or error view, and decide
 * whether the footer may load again.
 */
package com.welrara.medicationuser.home.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.OrderMsgBean;
import com.common.retrofit.methods.CloOrderMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class OrderMsgListActivity extends BaseMvpActivity {

    public static final String TYPE = "TYPE";

    /**
     * Passed to the adapter when it is built, then reassigned to each non-empty page before that
     * page is appended with addAll.
     */
    private ArrayList<OrderMsgBean> bean = new ArrayList<>();
    private XRecyclerView recyclerView;
    private OrderMessageListAdapter adapter;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("订单消息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        reqHttpData();
    }

    /**
     * Builds the adapter before the first request, because both subscriber callbacks use adapter
     * and recyclerView; rows are spaced 15dp apart.
     */
    private void setRecyclerView() {
        adapter = new OrderMessageListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 15)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;//刷新时页码恢复成1
                // Mode 0 tells onNext to clear existing rows and tells onError to show the error
                // state rather than step the page back.
                mIsRefreshOrLoadMore = 0;
                reqHttpData();
            }

            @Override
            public void onLoadMore() {
                // Set after a short page: the footer is closed without another request.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // Moves to the next page before requesting it; mode 1 makes onNext append.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    reqHttpData();
                }
            }
        });
    }

    /**
     * Only the page number is sent, and the reply is handled by the mode flag as it stands when
     * the reply arrives.
     */
    private void reqHttpData() {
        CommonSubscriber<List<OrderMsgBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<OrderMsgBean> beanList = (ArrayList<OrderMsgBean>) o;
                recyclerView.loadMoreComplete();//加载完成
                if (mIsRefreshOrLoadMore == 0) {
                    //刷新复位
                    recyclerView.refreshComplete();
                    adapter.clear();//清空已加载数据
                }

                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);//添加数据
                    statusContent();
                } else {
                    // On refresh an empty page means no orders at all: show the empty state and
                    // return; on load-more an empty page only ends paging below.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                        return;
                    }
                }

                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    //不足10条视为没有更多数据
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String e, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissProgressDialog();
                // A failed refresh shows the error view; a failed load-more steps back, so after
                // page 2 fails the next attempt requests page 2 again.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                showToastMsg(e);
            }
        });
        // The subscriber is registered with rxManager right after the request is started.
        CloOrderMethods.getInstance().selectOrderInfo(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }
}
