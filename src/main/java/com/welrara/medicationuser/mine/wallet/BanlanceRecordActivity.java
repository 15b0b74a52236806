/*
 * Shows the user's subsidy records as a paged, swipeable list and lets a row be deleted after
 * confirmation. doLogicFunc sets up the list and requests the first page. Refresh and load-more
 * reuse goToHttpReq, driven by the inherited page index, the refresh/load-more flag (0 or 1) and
 * the no-more-data flag. A refresh replaces the rows, a load-more appends to them, and a confirmed
 * delete removes only the tapped row once the server succeeds.
 */
package com.welrara.medicationuser.mine.wallet;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.BuZhuRecordBean;
import com.common.retrofit.methods.JiFenMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class BanlanceRecordActivity extends BaseMvpActivity {
    private SwipeMenuRecycler recyclerview;

    /**
     * Backing list given to the adapter at setup; it is later reassigned to each fetched page
     * before that page is passed to addAll.
     */
    private ArrayList<BuZhuRecordBean> bean = new ArrayList<>();
    private BuZhuListAdapter adapter;
    private TextView tvTexttitle;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banlance_record;
    }

    @Override
    protected void onViewCreated() {
        tvTexttitle = findViewById(R.id.tv_texttitle);
        recyclerview = findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        tvTexttitle.setText("补助记录列表");
        // The adapter must exist before goToHttpReq runs, because its callbacks clear and fill it.
        setRecyclerView();
        goToHttpReq();
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("补助记录");
    }


    private void setRecyclerView() {
        adapter = new BuZhuListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerview);
        //添加分割线
        recyclerview.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new CommonAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, final int position) {
                // Resolves the tapped row from the adapter data; the switch only acts on the
                // delete icon, and any other child view does nothing.
                BuZhuRecordBean bean = (BuZhuRecordBean) adapter.mData.get(position);
                switch (view.getId()) {
                    case R.id.iv_delete:
                        final CommonDialog dialog = newCommonDialog("确认删除记录");
                        dialog.setDialogType(CommonDialog.TYPE.CANCELANDSURE);
                        dialog.setSubmit(new OnOnceClickListener() {
                            @Override
                            public void onOnceClick(View v) {
                                dialog.dismiss();
                                // The dialog is dismissed first, then the request is sent; the
                                // position is kept so the row can be removed locally when the
                                // server confirms.
                                deleteRecord(position, bean.redPacketLogId);
                            }
                        });
                        break;
                }
            }
        });
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with flag 0, which makes onNext clear the rows
                // before adding the new page.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // After a short last page no request is made; the footer is closed and marked as
                // having no more.
                if (mIsHasNoData) {
                    recyclerview.loadMoreComplete();
                    recyclerview.setNoMore(true);
                } else {
                    // Flag 1 tells onNext to append instead of replace; onError undoes this
                    // increment if the request fails.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }

    private void goToHttpReq() {
        CommonSubscriber<List<BuZhuRecordBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<BuZhuRecordBean>>() {
            @Override
            public void onNext(List<BuZhuRecordBean> data) {
                // The footer spinner is always stopped, but the header spinner is stopped only on
                // a refresh, which also empties the list.
                recyclerview.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerview.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(data)) {
                    // The cast requires the parsed response list to be an ArrayList.
                    bean = (ArrayList<BuZhuRecordBean>) data;
                    adapter.addAll(bean);
                    statusContent();
                } else if (mIsRefreshOrLoadMore == 0) {
                    statusEmpty();
                    return;
                }

                if (EmptyUtils.isEmpty(data)) {
                    recyclerview.setNoMore(true);
                } else {
                    // Pages count as 10 rows. A page of 10 or more keeps load-more open. A page
                    // of, for example, 7 rows sets mIsHasNoData, so the next onLoadMore stops
                    // without a request.
                    mIsHasNoData = data.size() >= 10 ? false : true;
                    recyclerview.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int code) {
                recyclerview.refreshComplete();
                recyclerview.loadMoreComplete();
                // The error page only replaces the list on a refresh. A failed load-more keeps the
                // rows, shows a toast and rolls its page back for the next try.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        JiFenMethods.getInstance().buZhuList(subscriber, mPageIndex + "");
        // Registered with rxManager so this subscription is tracked with the activity's other
        // requests.
        rxManager.add(subscriber);
    }

    private void deleteRecord(final int position, int id) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String data) {
                dismissProgressDialog();
                // Removes the row at the position captured when the delete icon was tapped; the
                // list is not reloaded.
                adapter.remove(position);
                showToastMsg("删除补助记录成功");
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        JiFenMethods.getInstance().deleteBuZhuReCord(subscriber, id);
        rxManager.add(subscriber);
    }
}
