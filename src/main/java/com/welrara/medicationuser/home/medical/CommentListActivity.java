/*
 * Shows a paged list of evaluations for one shop and medication, whose ids arrive as int extras.
 * doLogicFunc sets up the list and makes the first request. Pull-to-refresh resets to page 1 and
 * load-more moves to the next page, and both go through goToHttpReq. The inherited mPageIndex,
 * mIsRefreshOrLoadMore and mIsHasNoData carry the paging state from the listener into the response
 * callbacks, where 0 marks a refresh and 1 a load-more.
 */
package com.welrara.medicationuser.home.medical;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.EvaluatBean;
import com.common.retrofit.entity.result.EvaluateBean;
import com.common.retrofit.methods.DrugMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseMvpActivity {
    public static final String SHOPID = "SHOPID";
    public static final String MEDICATIONID = "MEDICATIONID";
    private XRecyclerView recyclerView;
    private CommentListAdapter adapter;
    private ArrayList<EvaluateBean> bean = new ArrayList<>() ;
    private int shopid;
    private int medicationid;
    /**
     * Returns no presenter, because the request goes straight to DrugMethods in goToHttpReq.
     */
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // A missing extra reads as 0 and is sent to the request as it is.
        shopid = getIntent().getIntExtra(SHOPID, 0);
        medicationid = getIntent().getIntExtra(MEDICATIONID, 0);
        setNavigationBack("评价列表");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated() {
        // The loading screen stays until the first response switches it to content, empty or
        // error.
        statusLoading();
        recyclerView = (XRecyclerView)findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        // The list and adapter are set up before the request because its callbacks use both.
        setRecyclerView();
        goToHttpReq();
    }

    private void setRecyclerView() {
        adapter = new CommentListAdapter(context,bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        //设置recyclerView的事件监听
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // mIsHasNoData is set after each non-empty page, so a short last page stops
                // further requests here.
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

    private void goToHttpReq() {
        CommonSubscriber<EvaluatBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                EvaluatBean evaluatBean  = (EvaluatBean) o;
                List<EvaluateBean> beanList = null;
                // The load-more indicator is stopped on every response. Only a refresh also stops
                // its own indicator and clears the old rows before the new page is added.
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(evaluatBean) && EmptyUtils.isNotEmpty(evaluatBean.getEvaluationList())) {
                    beanList = evaluatBean.getEvaluationList();
                   if(EmptyUtils.isNotEmpty(beanList)){
                       bean = (ArrayList<EvaluateBean>) beanList;
                       adapter.addAll(bean);
                       statusContent();
                   }
                } else {
                    // An empty response or evaluation list only switches to the empty screen on
                    // refresh; on load-more the rows already shown stay.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                        return;
                    }
                }if(EmptyUtils.isEmpty(beanList)){
                    recyclerView.setNoMore(true);
                }else{
                    mIsHasNoData = beanList.size() < 10;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String e, int code) {
                // Both indicators are stopped since either kind of request can fail.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A failed refresh shows the error screen; a failed load-more keeps the current
                // rows, shows the toast and steps the page back for a retry.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        // The current mPageIndex is sent, so onRefresh and onLoadMore must set it before calling
        // here.
        DrugMethods.getInstance().getEevaluation(subscriber,shopid,medicationid,mPageIndex);
        rxManager.add(subscriber);
    }
}
