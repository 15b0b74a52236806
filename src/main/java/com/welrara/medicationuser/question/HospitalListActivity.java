/*
 * Shows hospitals in a two-column grid, fetched page by page through HospitalMethods.list, with
 * pull-to-refresh and load-more. doLogicFunc builds the adapter and the loading listener first and
 * only then sends the first request, because the response callbacks use both. Paging state lives
 * in the inherited fields mPageIndex, mIsRefreshOrLoadMore and mIsHasNoData. The listener sets the
 * page and mode before each request. onNext then clears or appends by mode and sets mIsHasNoData
 * from the page size, and onLoadMore reads that flag to stop asking.
 */
package com.welrara.medicationuser.question;

import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.HospitalBean;
import com.common.retrofit.methods.HospitalMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class HospitalListActivity extends BaseMvpActivity {

    /**
     * List handed to the adapter when it is built; onNext later points this field at each fetched
     * page.
     */
    private ArrayList<HospitalBean> bean = new ArrayList<>();

    private TextView tvTitle;
    private SwipeMenuRecycler recyclerView;
    private HospitalListAdapter adapter;

    /**
     * No presenter is used; the request is sent straight from this activity.
     */
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("医院列表");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_text_swipe_refresh;
    }

    @Override
    protected void onViewCreated() {
        // The loading view stays until a response switches it to content or to the empty state.
        statusLoading();
        recyclerView = findViewById(R.id.recyclerview);
        tvTitle = findViewById(R.id.tv_texttitle);
    }

    @Override
    protected void doLogicFunc() {
        tvTitle.setText("医院列表");
        setRecyclerView();
        goToHttpReq();
    }

    /**
     * Must run before goToHttpReq, since both response callbacks call into adapter and
     * recyclerView.
     */
    private void setRecyclerView() {
        adapter = new HospitalListAdapter(context, bean);
        //默认布局
        IRecyclerViewHelper.init().setRecycleGridLayout(context, recyclerView, 2);
        recyclerView.addItemDecoration(new MarginDecoration(context, 2, 0));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 in mode 0, so onNext clears the old rows before
                // adding the new page.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // After a short page no request is sent; the spinner is just stopped and the
                // footer kept at no-more.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // The page index is advanced here and sent by list(), so the next page is
                    // fetched.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }

    private void goToHttpReq() {
        CommonSubscriber<List<HospitalBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {

            @Override
            public void onNext(Object o) {
                // The cast assumes the response list is an ArrayList.
                ArrayList<HospitalBean> beanList = (ArrayList<HospitalBean>) o;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Mode 0 is a first load or a refresh, whose page replaces every row; mode 1
                // appends the page.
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
                    return;//第一次没数据显示空数据时，返回
                }
                // Example: a page of 10 leaves mIsHasNoData false, so load-more may ask for page
                // 2; a page of 7 sets it true.
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page of fewer than 10 items is taken as the last one, as in
                    // InformationListActivity.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int type) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Only a failed refresh swaps to the empty state; a failed load-more keeps the
                // rows already shown and steps the page back, so the next load-more asks for it
                // again.
                if (mIsRefreshOrLoadMore == 0) {
                    statusEmpty();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        // list() reads mPageIndex at this moment, so every caller sets the page and mode before
        // calling.
        HospitalMethods.getInstance().list(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }

}
