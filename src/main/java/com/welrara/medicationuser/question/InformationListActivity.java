/*
 * Lists news for one classify id in a vertical list, fetched page by page through
 * NewsMethods.findByClassifyId, with pull-to-refresh and load-more. The title and classify id
 * arrive as intent extras. Paging uses the same inherited fields as the hospital list: the
 * listener sets mPageIndex and mIsRefreshOrLoadMore, onNext clears or appends by mode and sets
 * mIsHasNoData from the page size, and onLoadMore stops once that flag is true. An RxBus
 * subscription reloads the first page whenever InformationDetailActivity posts UPDATE_INFO with
 * true after a like.
 */
package com.welrara.medicationuser.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.methods.NewsMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class InformationListActivity extends BaseMvpActivity {


    public static final String TITLE = "TITLE";
    /**
     * Carries an int classify id here, unlike the detail screen's ID extra, which carries a whole
     * bean.
     */
    public static final String ID = "ID";
    private String title;
    private int id;

    private XRecyclerView recyclerView;
    private InformationListAdapter adapter;
    private ArrayList<InformationBean> bean = new ArrayList<>();

    @Override
    protected void setNavigation() {
        title = getIntent().getStringExtra(TITLE);
        // Without the extra the id is 0, and 0 is still sent to findByClassifyId.
        id = getIntent().getIntExtra(ID, 0);
        setNavigationBack(StringUtils.nullToStr(title));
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
    protected void onViewCreated() {
        statusLoading();
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        // The adapter must exist before the first response arrives, and the page is set to 1 for
        // that first load.
        setRecyclerView();
        mPageIndex = 1;
        goToHttpReq();

        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent o) {
                // Only UPDATE_INFO events whose value is true cause a reload, and the cast assumes
                // a Boolean value. Mode 0 clears the adapter, so any later pages already loaded
                // are replaced by page 1.
                if (EmptyUtils.isNotEventEmpty(o, "UPDATE_INFO")) {
                    if ((Boolean) o.getValue()) {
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
                ArrayList<InformationBean> beanList = (ArrayList<InformationBean>) o;
                recyclerView.loadMoreComplete();
                // Mode 0 (first load, refresh or an UPDATE_INFO reload) replaces every row; mode 1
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
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // Fewer than 10 items means the last page; with exactly 10, one more request
                    // returns empty and sets no-more above.
                    mIsHasNoData = beanList.size() < 10;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int type) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Only a failed refresh shows the error view; a failed load-more keeps the rows
                // already shown and steps the page back, so the next load-more asks for it again.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        // The classify id and the page are read at call time, so both must be set before this
        // runs.
        NewsMethods.getInstance().findByClassifyId(subscriber, id, mPageIndex);
        rxManager.add(subscriber);
    }

    private void setRecyclerView() {
        adapter = new InformationListAdapter(context, bean);
        //默认布局
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // The 1 dp spacing is converted to pixels before it is handed to MarginDecoration.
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
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // The page is advanced before the request; a failed load-more rolls it back.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        adapter.clearRxManager();
        super.onDestroy();
    }


}
