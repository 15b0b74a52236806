/*
 * Lists articles in pages, with pull-to-refresh and load-more. With no ID extra (-1) it requests
 * the combined list through findUnite; otherwise it requests the articles under that classify id
 * through findByClassifyId, and the title bar text also follows this choice. Paging state lives in
 * the inherited mPageIndex, mIsRefreshOrLoadMore and mIsHasNoData fields. The loading listener
 * sets them before it calls goToHttpReq, and the response callbacks read them to decide whether to
 * clear the rows, append to them or stop paging. Rows are shown by ArticleListAdapter, whose click
 * opens the article from data already held in the list.
 */
package com.welrara.medicationuser.question.exam;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.methods.NewsMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseMvpActivity {
    public static final String ID = "ID";
    private int id;
    private SwipeMenuRecycler recyclerView;
    private TextView tvTitle;
    private ArticleListAdapter adapter;
    /**
     * Starts empty and is handed to the adapter before the first request; later pages reach the
     * list through adapter.addAll.
     */
    private ArrayList<InformationBean> bean = new ArrayList<>();


    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        id = getIntent().getIntExtra(ID, -1);
        if (id == -1) {
            setNavigationBack("联合用药");
        } else {
            setNavigationBack("考试经验");
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_text_swipe_refresh;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        recyclerView = (SwipeMenuRecycler) findViewById(R.id.recyclerview);
        tvTitle = (TextView) findViewById(R.id.tv_texttitle);

    }

    @Override
    protected void doLogicFunc() {
        tvTitle.setText("相关文章");
        tvTitle.setBackgroundColor(0xffffffff);
        setRecyclerView();
        goToHttpReq();
    }


    /**
     * 初始化RecyclerView
     */
    private void setRecyclerView() {

        adapter = new ArticleListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 1)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and sets mode 0, so the response replaces the rows
                // instead of appending to them.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // mIsHasNoData is set from the previous page's size, so once a short page has
                // arrived, no further request is made.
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

    /**
     * 发起联网请求
     */
    private void goToHttpReq() {
        CommonSubscriber<List<InformationBean>> subscriber = new CommonSubscriber<List<InformationBean>>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<InformationBean> beanList = (ArrayList<InformationBean>) o;
                // loadMoreComplete runs on every response, while refreshComplete and clearing run
                // only in refresh mode, so a load-more page is appended to the rows already shown.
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
                    // A full page is taken to be 10 rows: 10 or more leaves paging open, and fewer
                    // ends it. For example, a page of 7 sets mIsHasNoData, so the next onLoadMore
                    // only calls setNoMore(true).
                    mIsHasNoData = (beanList.size() >= 10) ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }

            }

            @Override
            public void onError(String msg, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A failed refresh swaps to the empty state; a failed load-more keeps the rows
                // already shown and steps the page back, so the next load-more asks for it again.
                if (mIsRefreshOrLoadMore == 0) {
                    statusEmpty();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(msg);
            }

        });
        if (id == -1) {
            NewsMethods.getInstance().findUnite(subscriber, mPageIndex);
        } else {
            NewsMethods.getInstance().findByClassifyId(subscriber, id, mPageIndex);
        }
        rxManager.add(subscriber);
    }

}
