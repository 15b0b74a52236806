/*
 * Shows a paged list of information items requested with classify id 0, under a header that holds
 * a grid of "exp" categories. doLogicFunc builds the list and header, asks for the first page, and
 * subscribes to RxBus so that an UPDATE_INFO event carrying true reloads page one.
 * Pull-to-refresh, load-more and that bus handler all go through goToHttpReq and steer it by the
 * inherited fields mPageIndex and mIsRefreshOrLoadMore. The response handler reads the same fields
 * to decide whether to clear the list or append to it. Every subscription is added to rxManager.
 */
package com.welrara.medicationuser.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.methods.ClassifyMethods;
import com.common.retrofit.methods.NewsMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.grideview.WrapGridView;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.question.category.QuestionCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExpericenceListFragment extends BaseMvpFragment {
    private InformationListAdapter adapter;
    /**
     * Found in the inflated header and made visible only once a non-empty category list arrives;
     * tvTitle works the same way.
     */
    private WrapGridView rcHeader;
    private XRecyclerView recyclerView;
    /**
     * Passed to the adapter when it is built; later pages replace this reference but reach the
     * adapter through addAll.
     */
    private ArrayList<InformationBean> bean = new ArrayList<>();
    private TextView tvTitle;

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter; requests are made directly through the Methods singletons.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated(View view) {
        // The loading state stays until the first response or error calls statusContent.
        statusLoading();
        recyclerView = (XRecyclerView)view.findViewById(R.id.recyclerview);

    }

    @Override
    protected void doLogicFunc() {
        // setRecyclerView must run first, because it creates the adapter that the response handler
        // clears and fills.
        setRecyclerView();
        goToHttpReq();
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                // Only UPDATE_INFO events are handled; the value is cast to Boolean, so it must
                // carry one, and false does nothing.
                if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "UPDATE_INFO")) {
                    if((Boolean) rxKeyEvent.getValue()){
                        // Page 1 in refresh mode (0) makes the response clear the list before
                        // adding rows.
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
                // The listener is raw, so the page arrives as Object and is cast back to a list.
                ArrayList<InformationBean> beanList = (ArrayList<InformationBean>) o;
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                // Refresh mode (0) drops the old rows; load-more mode (1) keeps them and appends.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty first page shows the content, so the header stays visible, and only
                    // stops load-more; it does not switch to the empty state.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusContent();
                        recyclerView.setNoMore(true);
                        return;
                    }
                }
                // Reached for a non-empty page or an empty load-more page; an empty load-more page
                // ends paging without changing mIsHasNoData.
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page of fewer than 10 rows is taken as the last: 7 rows set mIsHasNoData
                    // true and turn load-more off, while 10 rows leave it on.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String e, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                statusContent();
                recyclerView.setNoMore(true);
                showToastMsg(e);
            }
        });
        // Asks for classify id 0 at the current page.
        NewsMethods.getInstance().findByClassifyId(subscriber,0, mPageIndex);
        rxManager.add(subscriber);
    }

    private void setRecyclerView() {
        adapter = new InformationListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 1)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Inflated with no parent; headerLogic wires its views and starts the category request
        // before the header is attached.
        View headView = LayoutInflater.from(context).inflate(R.layout.headview_fragment_list_experience, null);
        headerLogic(headView);
        adapter.addHeaderView(headView);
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
                // After a short page no request is made; otherwise the next page is asked for in
                // append mode.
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

    private void headerLogic(View view) {
        if (view != null) {
            rcHeader = (WrapGridView) view.findViewById(R.id.gv_category);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
        getClassifyData();
    }

    /**
     * Loads the "exp" categories with id 0 for the header grid; an empty result or an error leaves
     * the title and grid as the layout set them.
     */
    public void getClassifyData() {
        CommonSubscriber<List<ClassifyBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<ClassifyBean>>() {
            @Override
            public void onNext(List<ClassifyBean> bean) {
                if (EmptyUtils.isNotEmpty(bean)) {
                    setCategoryRCView(bean);
                }
            }

            @Override
            public void onError(String e,int code) {

            }
        });
        ClassifyMethods.getInstance().findByType(subscriber,"exp",0);
        rxManager.add(subscriber);
    }

    private void setCategoryRCView(List<ClassifyBean> classifyBeen) {
        tvTitle.setVisibility(View.VISIBLE);
        rcHeader.setVisibility(View.VISIBLE);
        // A local adapter for the grid, separate from the list adapter field of the same name.
        QuestionCategoryAdapter adapter = new QuestionCategoryAdapter(context, classifyBeen,2);
        rcHeader.setAdapter(adapter);
    }
}
