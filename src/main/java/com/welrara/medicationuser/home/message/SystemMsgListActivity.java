/*
 * One list screen serves two feeds chosen by the TYPE extra: 0 is the help center and 1 is system
 * messages. The same type is sent with every HelpMethods.findAll page request, and rows are bound
 * by MessageListAdapter. The refresh and load-more listeners share the inherited page state with
 * reqHttpData's subscriber, which clears or appends rows, picks the status view and ends paging
 * after a short page.
 */
package com.welrara.medicationuser.home.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.HelpBean;
import com.common.retrofit.methods.HelpMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgListActivity extends BaseMvpActivity {
    /**
     * Intent extra key for the feed type; it selects both the title and the request parameter.
     */
    public static final String TYPE = "TYPE";

    private ArrayList<HelpBean> bean = new ArrayList<>();
    private XRecyclerView recyclerView;
    private MessageListAdapter adapter;
    private int type;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // The default is 1, so an intent without the extra opens system messages.
        type = getIntent().getIntExtra(TYPE, 1);
        String title = "";
        // Only 0 and 1 have titles; any other type leaves the title empty but is still sent to
        // findAll.
        switch (type) {
            case 0:
                title = "帮助中心";
                break;
            case 1:
                title = "系统消息";
                break;
        }
        setNavigationBack(title);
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
     * The adapter must exist before reqHttpData runs, since onNext and onError touch adapter and
     * recyclerView; rows are spaced 15dp apart.
     */
    private void setRecyclerView() {
        adapter = new MessageListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 15)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;//刷新时页码恢复成1
                // Mode 0 marks a refresh, so onNext first clears the rows and onError shows the
                // error state without touching the page.
                mIsRefreshOrLoadMore = 0;
                reqHttpData();
            }

            @Override
            public void onLoadMore() {
                // The previous page was short, so no request is sent; the footer is simply closed
                // and marked as no more.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // Advances the page before the call, and mode 1 makes the reply append.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    reqHttpData();
                }
            }
        });
    }

    /**
     * Requests page mPageIndex of feed type; the reply is applied according to the mode flag at
     * the time it arrives.
     */
    private void reqHttpData() {
        CommonSubscriber<List<HelpBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<HelpBean> beanList = (ArrayList<HelpBean>) o;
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
                    // An empty refresh shows the empty state and returns early; an empty load-more
                    // page just marks the footer as no more.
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
                // A refresh failure shows the error view; a load-more failure reverts the page, so
                // a failed page 4 is requested again next time.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                showToastMsg(e);
            }
        });
        // The type picked in setNavigation goes with every page request.
        HelpMethods.getInstance().findAll(subscriber, type, mPageIndex);
        rxManager.add(subscriber);
    }
}
