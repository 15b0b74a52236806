/*
 * Pages information items for one category, whose id comes from the fragment arguments;
 * ExperienceTypeActivity creates one instance per tab. doLogicFunc builds the list, asks for page
 * 1 and listens on RxBus for UPDATE_INFO reloads. Refresh, load-more and the bus all go through
 * goToHttpReq, using the inherited mPageIndex, mIsRefreshOrLoadMore and mIsHasNoData. Unlike
 * ExpericenceListFragment, an empty first page shows the empty state, a failed refresh shows the
 * error view, and a failed load-more steps the page back. The adapter's own subscriptions are
 * cleared on destroy.
 */
package com.welrara.medicationuser.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.methods.NewsMethods;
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

public class ExperienceTypeListFragment extends BaseMvpFragment{
    private InformationListAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * The key carries a classify id, not a position.
     */
    public static final String FRAGMENT_POSITION = "FRAGMENT_POSITION";
    private int classifyId;
    private ArrayList<InformationBean> bean = new ArrayList<>();

    /**
     * Arguments are read in setStatusBar, so classifyId is set before doLogicFunc issues the first
     * request.
     */
    @Override
    protected void setStatusBar() {
        if (getArguments() != null) {
            classifyId = getArguments().getInt(FRAGMENT_POSITION, 0);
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
        setRecyclerView();
        // Page 1 is set before the first request.
        mPageIndex = 1;
        goToHttpReq();
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "UPDATE_INFO")) {
                    // The value is cast to Boolean; only true reloads from page 1 in refresh mode.
                    if((Boolean) rxKeyEvent.getValue()){
                        mPageIndex = 1;
                        mIsRefreshOrLoadMore = 0;
                        goToHttpReq();
                    }
                }
            }
        }));
    }
    private void goToHttpReq() {
        CommonSubscriber<List<InformationBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                // The listener is raw, so the result is cast back to a list.
                ArrayList<InformationBean> beanList = (ArrayList<InformationBean>) o;
                recyclerView.loadMoreComplete();
                // Refresh mode clears the old rows and stops the refresh spinner; load-more
                // appends.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty first page switches to the empty state and returns before the
                    // no-more footer is set.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                        return;
                    }
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // Fewer than 10 rows marks the last page: 4 rows turn load-more off, while 10
                    // rows keep it on.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String e, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Only a failed refresh replaces the list with the error view; a failed load-more
                // keeps the rows already shown and steps the page back, so the next load-more asks
                // for it again.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        // Asks for the category from the arguments at the current page.
        NewsMethods.getInstance().findByClassifyId(subscriber,classifyId, mPageIndex);
        rxManager.add(subscriber);
    }

    private void setRecyclerView() {
        adapter = new InformationListAdapter(context,bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 1)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // After a short page no request is made; otherwise the page is advanced and
                // fetched in append mode.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    mPageIndex += 1;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        // The adapter is created in doLogicFunc, so this expects doLogicFunc to have run; its
        // subscriptions are cleared before the base teardown.
        adapter.clearRxManager();
        super.onDestroy();
    }

}
