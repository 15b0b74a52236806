/*
 * Shows the user's questions as a paged list with swipe-to-delete. doLogicFunc sets up the list
 * and asks for page one. Pull-to-refresh resets mPageIndex to 1 and load-more increments it; both
 * go through goToHttpReq. Its callback reads mIsRefreshOrLoadMore (0 for refresh, 1 for load-more)
 * to decide whether to clear the adapter before adding rows. A swipe button click opens a confirm
 * dialog whose submit calls deleteQuestion, which removes the row once the server replies.
 * mPageIndex, mIsRefreshOrLoadMore and mIsHasNoData are inherited state shared by all these
 * callbacks.
 */
package com.welrara.medicationuser.mine;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.AnswerBean;
import com.common.retrofit.methods.QuestionMethods;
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

public class QuestionListActivity extends BaseMvpActivity {
    private SwipeMenuRecycler recyclerView;
    private TextView tvTitle;
    private QuestionListAdapter adapter;
    /**
     * Starts as the adapter's initial backing list. Each non-empty page that arrives replaces it,
     * and that page is then appended to the adapter.
     */
    private ArrayList<AnswerBean> bean = new ArrayList<>();

    private WidgetButton btnRight;

    @Override
    protected BasePresenter createPresenterInstance() {
        // Returns null because the requests are made directly from this activity through
        // QuestionMethods.
        return null;
    }

    @Override
    protected void setNavigation() {
        btnRight = new WidgetButton(context);
        btnRight.setBackgroundResource(R.mipmap.icon_search_white);
        setNavigationBack("我的提问");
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
        tvTitle.setVisibility(View.GONE);
        tvTitle.setText("提问列表");
        setRecyclerView();
        goToHttpReq();
    }

    private void setRecyclerView() {
        // The adapter is built over the activity's list before any data arrives, so the list
        // starts empty.
        adapter = new QuestionListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // Adds a 10 dp gap between rows, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(
                new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(
                new CommonAdapter.OnRecyclerViewItemChildClickListener() {
                    @Override
                    public void onItemChildClick(CommonAdapter adapter, View view, final int position) {
                        // Takes the row's bean from the adapter's own data, not the activity
                        // field. This local shadows the field of the same name.
                        final AnswerBean bean = (AnswerBean) adapter.mData.get(position);
                        // Only the swipe delete button reacts, and only for a non-empty bean;
                        // other child clicks do nothing.
                        if (view.getId() == R.id.btn_swipe&&EmptyUtils.isNotEmpty(bean)) {
                            final CommonDialog dialog = newCommonDialog("确认删除");
                            dialog.setDialogType(CommonDialog.TYPE.CANCELANDSURE);
                            dialog.setSubmit(new OnOnceClickListener() {
                                @Override
                                public void onOnceClick(View v) {
                                    // The dialog closes before the request starts. The captured
                                    // position and question id are passed on, and the row is
                                    // removed only after the server replies.
                                    dialog.dismiss();
                                    deleteQuestion(position, bean.getQuestionsId());
                                }
                            });
                        }
                    }
                });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and marks the request as a refresh, so the callback
                // clears the old rows.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // When the previous page came back short, load-more stops at once without a
                // request and shows the no-more footer.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // Advances to the next page; onError undoes this increment if the request
                    // fails.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }

    private void goToHttpReq() {
        CommonSubscriber<List<AnswerBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<AnswerBean> beanList = (ArrayList<AnswerBean>) o;
                // The load-more footer is ended on every response. Refresh completion and clearing
                // happen only for a refresh, so load-more appends to the rows already shown.
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    QuestionListActivity.this.bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty refresh page shows the empty state and returns before the no-more
                    // handling. An empty later page falls through to the check below.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                        return;
                    }
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page with fewer than 10 items counts as the last. For example, 7 items
                    // sets mIsHasNoData true and shows no-more, while exactly 10 leaves load-more
                    // open.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }

            }

            @Override
            public void onError(String msg, final int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A failed load-more keeps the rows already shown, shows a toast and rolls its page
                // back. A failed refresh switches to the error state.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(msg);
            }

        });
        // Requests the page held in mPageIndex at call time. The subscriber is added to rxManager
        // with the screen's other requests.
        QuestionMethods.getInstance().myAskList(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }

    private void deleteQuestion(final int position, int id) {
        // The progress dialog is dismissed by both callbacks. On success the row at the captured
        // position is removed from the adapter.
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                adapter.remove(position);
                showToastMsg("删除成功");
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        QuestionMethods.getInstance().deleteById(subscriber, id);
        rxManager.add(subscriber);
    }
};
