/*
 * Lists the user's cash withdrawal records page by page, with pull-to-refresh, load-more and
 * tap-to-delete; the class is marked deprecated. doLogicFunc sets the title, wires
 * CashWithdrawListAdapter and the loading listener, then requests a page through
 * UserMethods.getCashMoneyRecord. The refresh and load-more callbacks set mPageIndex and
 * mIsRefreshOrLoadMore before each request. The response handler reads that flag to replace or
 * append rows and sets mIsHasNoData for the next load-more. Tapping a row's delete icon calls
 * deleteRecord straight away, which removes that row after the server accepts.
 */
package com.welrara.medicationuser.mine.wallet;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.RecordBean;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RecordListActivity extends BaseMvpActivity {


    private SwipeMenuRecycler recyclerView;
    private CashWithdrawListAdapter adapter;
    private TextView tvTitle;
    private ArrayList<RecordBean> bean=new ArrayList<>();

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("提现记录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_text_swipe_refresh;
    }

    @Override
    protected void onViewCreated() {
        // The loading status stays until the first response picks content, empty or error.
        statusLoading();
        recyclerView = (SwipeMenuRecycler) findViewById(R.id.recyclerview);
        tvTitle= (TextView) findViewById(R.id.tv_texttitle);
    }

    @Override
    protected void doLogicFunc() {
        tvTitle.setText("提现记录列表");
        setRecyclerView();
        goToHttpReq();
    }

    private void setRecyclerView() {
        adapter = new CashWithdrawListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new CommonAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                RecordBean bean = (RecordBean) adapter.mData.get(position);
                // Only the delete icon is handled, and records that EmptyUtils treats as empty are
                // skipped. There is no confirmation step before the request.
                if (view.getId()==R.id.iv_delete_record){
                    if (EmptyUtils.isNotEmpty(bean)){
                        deleteRecord(bean.getCashAuditId(),position);
                    }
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

                // mIsHasNoData comes from the last response. When it is set, no request is made
                // and the footer is closed.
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
        CommonSubscriber<List<RecordBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {

                ArrayList<RecordBean> beanList = (ArrayList<RecordBean>) o;
                recyclerView.loadMoreComplete();
                // A refresh clears the old rows first; a load-more appends the new page after
                // them.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty refresh shows the empty view. With no return here, it also reaches
                    // the check below, which turns load-more off.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                    }
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page of 10 or more rows keeps load-more on. For example, 3 rows sets
                    // mIsHasNoData to true and shows the no-more footer.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }

            }

            @Override
            public void onError(String e, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A failed refresh shows the error view. A failed load-more keeps the rows and
                // steps mPageIndex back, so the next load-more asks for the same page again.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(e);

            }
        });
        UserMethods.getInstance().getCashMoneyRecord(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }



    /**
     * Deletes one record by its cash audit id. On success the row at position is removed; on
     * failure a fixed failure message is shown instead of the server's.
     */
    private void deleteRecord(int id,final int position){
        showProgressingDialog();
        CommonSubscriber<String> subscriber=new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                showToastMsg("删除成功");
                adapter.remove(position);
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg("删除失败");
            }
        });
        UserMethods.getInstance().deleteRecordById(subscriber,id);
        rxManager.add(subscriber);
    }
}
