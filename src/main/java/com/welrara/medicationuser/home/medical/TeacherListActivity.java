/*
 * Shows the pharmacist list (titled 药剂师列表) for the id passed in the intent. Pages come from
 * ShopMethods.getDruggistList and fill a pull-to-refresh XRecyclerView. The refresh and load-more
 * listeners set the inherited page state (mPageIndex, mIsRefreshOrLoadMore, mIsHasNoData) before
 * calling goToHttpReq. When a response arrives, its subscriber reads that same state to decide
 * whether to clear or append, which status view to show, and whether more pages remain.
 */
package com.welrara.medicationuser.home.medical;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.TeacherBean;
import com.common.retrofit.methods.ShopMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.TeacherListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeacherListActivity extends BaseMvpActivity {

    /**
     * Intent extra key for the int id sent with every list request; a missing extra reads as 0.
     */
    public static final String ID = "ID";
    /**
     * Handed to the adapter at construction; later reassigned to each non-empty page, while rows
     * reach the adapter through addAll.
     */
    private ArrayList<TeacherBean> bean = new ArrayList<>();
    private XRecyclerView recyclerView;
    private TeacherListAdapter adapter;
    private int id;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        id = getIntent().getIntExtra(ID, 0);
        setNavigationBack("药剂师列表");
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
        goToHttpReq();
    }

    /**
     * Must run before the first request, because both subscriber callbacks dereference adapter and
     * recyclerView.
     */
    private void setRecyclerView() {
        adapter = new TeacherListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;//刷新时页码恢复成1
                // Mode 0 means refresh: onNext clears old rows first, and onError shows the error
                // state instead of rolling the page back.
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // The last page held fewer than 10 rows, so no request is sent; the footer is just
                // closed and kept at "no more".
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // The page advances before the request, and mode 1 makes onNext append rather
                    // than replace.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }

    /**
     * Requests page mPageIndex for id; how the reply is applied depends on mIsRefreshOrLoadMore as
     * it stands when the reply arrives.
     */
    private void goToHttpReq() {
        CommonSubscriber<List<TeacherBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<TeacherBean> beanList = (ArrayList<TeacherBean>) o;
                recyclerView.loadMoreComplete();//加载完成
                if (mIsRefreshOrLoadMore == 0) {
                    //刷新复位
                    recyclerView.refreshComplete();
                    adapter.clear();//清空已加载数据
                }

                // A non-empty page is appended after any refresh clear, and the content view
                // replaces the loading or empty state.
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);//添加数据
                    statusContent();
                } else {
                    // An empty refresh leaves the list cleared, shows the empty state and returns
                    // before the no-more flag is touched; an empty load-more page falls through.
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
                // A failed refresh shows the error state; a failed load-more undoes the page step,
                // so a failure on page 3 goes back to 2 and the next scroll asks for 3 again.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        ShopMethods.getInstance().getDruggistList(subscriber, id, mPageIndex);
        // The subscriber is kept in the activity's rxManager alongside the request it drives.
        rxManager.add(subscriber);
    }
}
