/*
 * Shows the encyclopedia category list, fetched in one request of type "baike", in a
 * pull-to-refresh list with load-more turned off. onViewCreated sets the loading state and finds
 * the views. doLogicFunc then titles the page, wires the adapter to the list and fires the first
 * request. A pull resets the inherited paging fields and repeats the same request, whose reply
 * replaces the list contents.
 */
package com.welrara.medicationuser.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.methods.ClassifyMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.question.wiki.WikiListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaiKeListFragment extends BaseMvpFragment {

    private WikiListAdapter adapter;
    /**
     * Starts as an empty list handed to the adapter and is reassigned to each non-empty reply.
     */
    private ArrayList<ClassifyBean> bean = new ArrayList<>();
    private XRecyclerView recyclerView;
    private TextView tvTitle;

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter is created; the fragment calls ClassifyMethods itself.
        return null;
    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wiki_list;
    }

    @Override
    protected void onViewCreated(View view) {
        statusLoading();
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        tvTitle = (TextView)view.findViewById(R.id.tv_texttitle);
    }

    @Override
    protected void doLogicFunc() {
        tvTitle.setText("百科分类");
        setRecyclerView();
        getClassifyData();
    }

    private void setRecyclerView() {
        adapter = new WikiListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(false);
        // 设置下拉刷新的监听
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Mode 0 marks a refresh, which makes onNext clear the adapter before adding the
                // new items.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                getClassifyData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    // 获取分类
    public void getClassifyData() {
        CommonSubscriber<List<ClassifyBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<ClassifyBean>>() {
            @Override
            public void onNext(List<ClassifyBean> classifyBeans) {
                // Both the refresh and load-more indicators are stopped first, whatever the reply
                // holds.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ArrayList<ClassifyBean> beanList = (ArrayList) classifyBeans;

                statusContent();

                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                } else if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.setNoMore(true);
                    return;
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // Fewer than 10 items marks the end: 7 items sets mIsHasNoData true and stops
                    // further loading, while 10 or more leaves it open.
                    mIsHasNoData = (beanList.size() < 10);
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }
            @Override
            public void onError(String msg, int code) {
                // An error still switches to the content state rather than an error view, stops
                // both indicators and marks no more data.
                statusContent();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        });
        ClassifyMethods.getInstance().findByType(subscriber,"baike", 0);
        rxManager.add(subscriber);
    }


}
