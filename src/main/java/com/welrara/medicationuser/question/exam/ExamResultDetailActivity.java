/*
 * Shows the statistics result list for one exam record as a single list with no paging. The ID
 * extra, or 0 if it is missing, is passed to ExamRecordMethods.rightResult once from doLogicFunc.
 * setRecyclerView turns refresh and load-more off, so no other request is made. The response
 * handler follows the same clear, append and no-more steps as the paged article list, reading the
 * inherited mIsRefreshOrLoadMore and mIsHasNoData flags.
 */
package com.welrara.medicationuser.question.exam;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.ExamStaticsBean;
import com.common.retrofit.methods.ExamRecordMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class ExamResultDetailActivity extends BaseMvpActivity {


    public static final String ID = "ID";
    private int id;
    private XRecyclerView recyclerView;
    private ExamStaticsAdapter adapter;
    /**
     * Given to the adapter before the request is made. Each response list is then assigned to this
     * field and added with addAll.
     */
    private ArrayList<ExamStaticsBean> bean = new ArrayList<>();

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        id = getIntent().getIntExtra(ID, 0);
        setNavigationBack("统计结果");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        goToHttpReq();
    }


    /**
     * 初始化RecyclerView
     */
    private void setRecyclerView() {

        adapter = new ExamStaticsAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // The divider margin is the raw value 1, not converted from dp as it is in
        // ArticleListActivity.
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, 1));
        recyclerView.setBackgroundColor(0xffffffff);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
    }


    /**
     * 发起联网请求
     */
    private void goToHttpReq() {
        CommonSubscriber<List<ExamStaticsBean>> subscriber = new CommonSubscriber<List<ExamStaticsBean>>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<ExamStaticsBean> beanList = (ArrayList<ExamStaticsBean>) o;
                // Both completion calls run on every response even though refresh and load-more
                // are off. Clearing happens only when mIsRefreshOrLoadMore is 0.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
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
                    // With load-more off, the 10-row threshold only sets the no-more flag. For
                    // example, 4 rows set mIsHasNoData and call setNoMore(true).
                    mIsHasNoData = (beanList.size() >= 10) ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Any error, whatever its code, switches to the empty state. Unlike the article
                // list, no toast is shown and no page index is stepped back.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                statusEmpty();
            }

        });
        ExamRecordMethods.getInstance().rightResult(subscriber, id);
        rxManager.add(subscriber);
    }

}
