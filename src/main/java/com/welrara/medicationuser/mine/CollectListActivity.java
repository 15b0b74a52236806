/*
 * Lists the user's collected pharmacies in a swipe-menu list with pull to refresh and paged load
 * more, and lets each one be removed. doLogicFunc sets up the adapter and listeners, then asks for
 * page mPageIndex. Refresh resets the page to 1 and load more advances it; both go through
 * goToHttpReq, whose onNext uses mIsRefreshOrLoadMore to either replace or append rows. A swipe
 * button click asks for confirmation and then calls deleteCollection. The paging fields
 * mPageIndex, mIsRefreshOrLoadMore and mIsHasNoData are inherited state shared by the listeners
 * and the request callbacks.
 */
package com.welrara.medicationuser.mine;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.CollectionBean;
import com.common.retrofit.methods.CollectionMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class CollectListActivity extends BaseMvpActivity{
    private SwipeMenuRecycler recyclerView;
    private WidgetButton btnRight;
    /**
     * Starts as the empty list given to the adapter, and onNext reassigns it to each page that
     * comes back.
     */
    private ArrayList<CollectionBean> bean = new ArrayList<>();
    private TextView tvTitle;
    private CollectListAdapter adapter;
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        btnRight = new WidgetButton(context);
        btnRight.setBackgroundResource(R.mipmap.icon_search_white);
        setNavigationBack("收藏药店");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_text_swipe_refresh;
    }

    @Override
    protected void onViewCreated() {
        recyclerView = (SwipeMenuRecycler) findViewById(R.id.recyclerview);
        tvTitle = (TextView) findViewById(R.id.tv_texttitle);
    }

    @Override
    protected void doLogicFunc() {
        tvTitle.setText("药店列表");
        setRecyclerView();
        goToHttpReq();
    }

    private void setRecyclerView() {
        adapter = new CollectListAdapter(context,bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // dp2px turns 10 dp into pixels for the screen density, for example 30 px at density 3,
        // and the float is cut to an int.
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new CommonAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, final int position) {
                // The row is read from the adapter's data at the clicked position, not from the
                // bean field, which only holds the latest page.
                final CollectionBean bean = (CollectionBean) adapter.mData.get(position);
                if (view.getId() == R.id.btn_swipe){
                    // Nothing is deleted until the user confirms; the submit listener keeps the
                    // position and shop id captured at click time.
                    final CommonDialog dialog = newCommonDialog("确认取消收藏");
                    dialog.setDialogType(CommonDialog.TYPE.CANCELANDSURE);
                    dialog.setSubmit(new OnOnceClickListener() {
                        @Override
                        public void onOnceClick(View v) {
                            dialog.dismiss();
                            deleteCollection(position,bean.getShopId());
                        }
                    });
                }
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts again from page 1 and marks the reply as one that replaces
                // the list.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // When the last page came back short, no request is sent and the footer is just
                // closed and set to no more.
                if (mIsHasNoData){
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }else {
                    // The page index is advanced here and sent with the collection request below.
                    mPageIndex += 1;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }

            }
        });
    }

    //调用方法请求网络，并控制页面状态
    private void goToHttpReq() {
        CommonSubscriber<List<CollectionBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<CollectionBean> beanList = (ArrayList<CollectionBean>)o;
                // The load-more footer is closed in both modes; on refresh the header is also
                // closed and the old rows are cleared before the new page is added.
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
                    // A page of 10 or more rows is taken to mean more may follow, so a page size
                    // of 10 is assumed: 10 rows keeps load more on, 7 rows turns it off. A last
                    // page of exactly 10 rows costs one more request that comes back empty.
                    mIsHasNoData = beanList.size()>= 10? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String e, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // The error state replaces the page only on refresh, so a failed load more keeps
                // the rows already shown and rolls its page back for the next try.
                if (mIsRefreshOrLoadMore == 0){
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        // The request is sent with the current mPageIndex, so callers must set the page and mode
        // before calling; the subscriber goes into rxManager with the screen's other
        // subscriptions.
        CollectionMethods.getInstance().getCollection(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }

    /**
     * Removes the collection with this shop id on the server. The local row at position is removed
     * only in onNext, so a failed call leaves the list as it was and shows the server's message.
     */
    private void deleteCollection(final int position , int id) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                adapter.remove(position);
                showToastMsg("取消收藏成功");
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        CollectionMethods.getInstance().deleteCollection(subscriber,id);
        rxManager.add(subscriber);
    }
}
