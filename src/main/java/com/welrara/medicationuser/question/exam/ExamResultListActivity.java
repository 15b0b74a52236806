/*
 * Shows how a submitted exam was answered. The submitted answers come in as an ExamResultParams
 * extra and are sent with resultCount. The per-question list that comes back fills an
 * ExamResultListAdapter, shown under a header. Once that list arrives, reqDetailData asks for the
 * score of the exam id and fills the header with the score, the total and the pass value. The
 * header stays hidden until a non-empty score result arrives. The right navigation button opens
 * ExamResultDetailActivity for the same id.
 */
package com.welrara.medicationuser.question.exam;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.ExamResultParams;
import com.common.retrofit.entity.result.ExamResultBean;
import com.common.retrofit.entity.result.ExamTotalResultBean;
import com.common.retrofit.methods.ExamRecordMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class ExamResultListActivity extends BaseMvpActivity {

    /**
     * Intent extra keys: BEAN carries the Parcelable ExamResultParams to submit, and ID carries
     * the exam id, which is read as 0 when absent.
     */
    public static final String BEAN = "BEAN";
    public static final String ID = "ID";

    private XRecyclerView recyclerView;
    private ExamResultListAdapter adapter;
    private View headView;

    private TextView tvScore;
    private TextView tvTotal;
    private TextView tvResult;
    private View line;
    private TextView tvTitle;

    private WidgetButton btnRight;


    /**
     * Backing list handed to the adapter. onNext replaces this reference with the server list and
     * also adds those items to the adapter with addAll.
     */
    private ArrayList<ExamTotalResultBean> bean = new ArrayList<>();

    private ExamResultParams params;
    private int id;

    @Override
    protected BasePresenter createPresenterInstance() {
        // With no presenter, both requests go straight through ExamRecordMethods singletons.
        return null;
    }

    @Override
    protected void setNavigation() {
        // Both extras are kept in fields because goToHttpReq, reqDetailData and onViewClicked all
        // read them later.
        params = getIntent().getParcelableExtra(BEAN);
        id = getIntent().getIntExtra(ID, 0);

        // Click handling for this button is attached in doLogicFunc and lands in onViewClicked.
        btnRight = new WidgetButton(context, R.string.string_title_statics);

        getNavigationBar().setRightMenu(btnRight);

        setNavigationBack("考试结果");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated() {
        // The page stays in the loading state until the list response switches it to content or
        // empty.
        statusLoading();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        goToHttpReq();
        attachClickListener(btnRight);
    }

    private void setRecyclerView() {
        adapter = new ExamResultListAdapter(context, bean);

        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The whole result comes back in one request, so paging and pull-to-refresh are switched
        // off.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);

        // Inflated without a parent; headerLogic hides it and binds its text views before it is
        // added as the adapter header.
        headView = LayoutInflater.from(context).
                inflate(R.layout.headview_exam_result, null);

        headerLogic(headView);

        adapter.addHeaderView(headView);
    }

    private void headerLogic(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);

            // The score goes into the view with id tv_title, while the heading text goes into
            // tv_texttitle.
            tvScore = (TextView) view.findViewById(R.id.tv_title);
            tvTotal = (TextView) view.findViewById(R.id.tv_total);
            tvResult = (TextView) view.findViewById(R.id.tv_result);
            tvTitle = (TextView) view.findViewById(R.id.tv_texttitle);
        }
        tvTitle.setText("答案对比");
    }

    private void goToHttpReq() {
        showProgressingDialog();

        // The listener is raw, so onNext receives Object and casts it to an ArrayList of results.
        CommonSubscriber<List<ExamTotalResultBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                ArrayList<ExamTotalResultBean> beanList = (ArrayList<ExamTotalResultBean>) o;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // On a first load (flag 0) the adapter is emptied before new items are added. The
                // score request only starts here, after the list has arrived.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                    reqDetailData();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else if (mIsRefreshOrLoadMore == 0) {
                    // An empty first page shows the content, so the score header stays visible, and
                    // stops further loading.
                    statusContent();
                    recyclerView.setNoMore(true);
                    return;
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page with fewer than 10 items marks the end of the list: 7 items give
                    // true, 12 give false.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }

            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Only a first load turns the page empty; the error text is always shown as a
                // toast.
                if (mIsRefreshOrLoadMore == 0) {
                    statusEmpty();
                }
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        ExamRecordMethods.getInstance().resultCount(subscriber, params);
        // Registered with rxManager so the subscription is tracked together with the activity's
        // others.
        rxManager.add(subscriber);
    }

    private void reqDetailData() {
        CommonSubscriber<ExamResultBean> subscriber = new CommonSubscriber<>(new SubscriberListener<ExamResultBean>() {
            @Override
            public void onNext(ExamResultBean bean) {
                // Only a non-empty score bean reveals the header and writes score, total and pass
                // value into it.
                if (EmptyUtils.isNotEmpty(bean)) {
                    headView.setVisibility(View.VISIBLE);
                    setTextView(tvScore, bean.getScore());
                    setTextView(tvTotal, bean.getTotalScore());
                    setTextView(tvResult, bean.getIsPass());
                }
            }

            @Override
            public void onError(String e, int code) {
                // A failed score call switches the whole page to the error state, even if the
                // answer list has already loaded.
                statusError();
            }
        });
        ExamRecordMethods.getInstance().resultScore(subscriber, id);
        rxManager.add(subscriber);
    }

    @Override
    protected void onViewClicked(View v) {
        if (v.getId() == btnRight.getId()) {
            Intent intent = new Intent(context, ExamResultDetailActivity.class);
            // The literal key "ID" has the same text as the ID constant above.
            intent.putExtra("ID", id);
            startActivity(intent);
        }
    }
}
