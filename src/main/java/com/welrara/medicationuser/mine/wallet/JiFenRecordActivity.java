/*
 * Lists the user's points records page by page, with pull-to-refresh, load-more and deletion of
 * one record after a confirmation dialog. doLogicFunc sets the title, wires the list and fetches a
 * page through JiFenMethods.jiFenList, sending the page number as a string. The refresh and
 * load-more callbacks set mPageIndex and mIsRefreshOrLoadMore before calling goToHttpReq. Its
 * response handler uses that flag to replace or append rows and sets mIsHasNoData for the next
 * load-more. A confirmed delete calls deleteRecord, which removes the row at its adapter position
 * only after the server accepts.
 */
package com.welrara.medicationuser.mine.wallet;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.JiFenRecordBean;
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

public class JiFenRecordActivity extends BaseMvpActivity {


    private JiFenListAdapter adapter;
    private TextView tvTexttitle;
    private SwipeMenuRecycler recyclerview;
    private ArrayList<JiFenRecordBean> bean = new ArrayList<>();
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jifen_record;
    }

    @Override
    protected void onViewCreated() {

        tvTexttitle = (TextView) findViewById(R.id.tv_texttitle);
        recyclerview = (SwipeMenuRecycler) findViewById(R.id.recyclerview);


    }

    @Override
    protected void doLogicFunc() {
        tvTexttitle.setText("积分记录列表");
        setRecyclerView();
        goToHttpReq();
    }

    private void setRecyclerView() {

        adapter = new JiFenListAdapter(context,bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerview);
        recyclerview.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new CommonAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                // The row's record is captured here so the confirm callback can send its
                // scoreDetailId later.
                JiFenRecordBean bean = (JiFenRecordBean)adapter.mData.get(position);
                if (view.getId()==R.id.iv_delete){
                    final CommonDialog dialog = newCommonDialog("确认删除记录");
                    // Only the submit handler is set, so only confirming leads to a delete
                    // request.
                    dialog.setDialogType(CommonDialog.TYPE.CANCELANDSURE);
                    dialog.setSubmit(new OnOnceClickListener() {
                        @Override
                        public void onOnceClick(View v) {
                            // The dialog is dismissed first, and then deleteRecord shows its own
                            // progress dialog.
                            dialog.dismiss();
                            deleteRecord(position,bean.scoreDetailId);
                        }
                    });
                }
            }
        });

        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {

                // Skips the request when the last page came back with fewer than 10 rows, and just
                // closes the footer.
                if (mIsHasNoData) {
                    recyclerview.loadMoreComplete();
                    recyclerview.setNoMore(true);
                } else {
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }


    private void goToHttpReq() {
        CommonSubscriber<List<JiFenRecordBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<JiFenRecordBean> beanList = (ArrayList<JiFenRecordBean>) o;
                recyclerview.loadMoreComplete();
                // A refresh clears the old rows before the new page is added; a load-more appends
                // to them.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerview.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty first page or refresh shows the empty view and returns without
                    // changing the no-more state.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                        return;
                    }
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerview.setNoMore(true);
                } else {
                    // Fewer than 10 rows marks the last page. For example, 10 rows leaves
                    // load-more on, while 4 rows turns it off.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerview.setNoMore(mIsHasNoData);
                }
            }
            @Override
            public void onError(String e, int code) {
                recyclerview.refreshComplete();
                recyclerview.loadMoreComplete();
                // A failed refresh swaps to the error view; a failed load-more keeps the rows
                // already shown.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                }
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        JiFenMethods.getInstance().jiFenList(subscriber,mPageIndex+"");
        // The subscriber is registered with rxManager alongside the screen's other subscriptions.
        rxManager.add(subscriber);
    }

    /**
     * Shows a progress dialog and asks the server to delete the record by id. On success it
     * removes the row at position from the adapter. On failure the list is left as it was and the
     * server's message is shown.
     */
    private void deleteRecord(final int position, int id) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                adapter.remove(position);
                showToastMsg("删除积分记录成功");
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        JiFenMethods.getInstance().deleteJiFenReCord(subscriber,id);
        rxManager.add(subscriber);

    }

    @Override
    protected void setNavigation() {
        setNavigationBack("积分记录");
    }
}
