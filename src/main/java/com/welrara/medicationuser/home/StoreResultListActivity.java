/*
 * Shows a pharmacy list titled by the TYPE intent extra, using the same row adapter, page counters
 * and result handling as StoreListActivity. Pull-to-refresh resets to page 1 in refresh mode, and
 * load-more advances the page in append mode before calling goToHttpReq. That method's onNext
 * clears or appends rows and uses a page size of 10 to decide when paging ends. A search button is
 * added to the right of the navigation bar.
 */
package com.welrara.medicationuser.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.OrderBean;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果
 */
public class StoreResultListActivity extends BaseMvpActivity {
    private WidgetButton btnRight;
    private StoreListAdapter adapter;
    private TextView tvTitle;
    private ArrayList<StoreBean> bean = new ArrayList<>();
    private SwipeMenuRecycler recyclerView;
    /**
     * Read once in setNavigation from the TYPE extra.
     */
    private int type;

    public final static String TYPE="TYPE";
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // 0, which is also the default when the extra is missing, picks the 附近药店 title; any other
        // value picks 具体药店名称.
        type=getIntent().getIntExtra(TYPE, 0);
        if (type==0){
            setNavigationBack("附近药店");
        }else{
            setNavigationBack("具体药店名称");
        }
        btnRight = new WidgetButton(context);
        btnRight.setBackgroundResource(R.mipmap.icon_search_base);
        getNavigationBar().setRightMenu(btnRight);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_text_swipe_refresh;
    }

    @Override
    protected void onViewCreated() {
        recyclerView = findViewById(R.id.recyclerview);
        tvTitle = findViewById(R.id.tv_texttitle);
    }

    @Override
    protected void doLogicFunc() {
        tvTitle.setText("药店列表");
        setRecyclerView();
    }

    /**
     * Same setup as StoreListActivity: a vertical list with 10 dp row gaps, a toast for the delete
     * button, and refresh and load-more listeners driving the inherited page counters.
     */
    private void setRecyclerView() {
        adapter = new StoreListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new CommonAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_delete){
                    showToastMsg("取消收藏 "+position+" 项");
                }
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // Once a short page has set mIsHasNoData, load-more only stops the spinner;
                // otherwise it moves to the next page, e.g. from 1 to 2.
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
        CommonSubscriber subscriber = new CommonSubscriber<List<OrderBean>>(new SubscriberListener() {
            @Override
            public void onNext(Object result) {
                ArrayList<StoreBean> beanList = (ArrayList) result;

                recyclerView.loadMoreComplete();
                // Refresh mode (0) drops the old rows first; load-more mode (1) appends to them.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }

                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty first page shows the empty state. Unlike in StoreListActivity it
                    // does not return, so setNoMore(true) below also runs.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                    }
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page of 10 keeps load-more open; a shorter one, e.g. 4 items, marks the
                    // end.
                    mIsHasNoData = (beanList.size() >= 10 ? false : true);
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Both spinners stop because the failed call may have been either kind; only a
                // failed refresh shows the error state.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                }
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });

        // The subscriber is kept by the inherited rxManager.
        rxManager.add(subscriber);
    }

}
