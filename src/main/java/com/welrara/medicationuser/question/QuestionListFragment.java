/*
 * First tab of the question screen: a refreshable, paged list of questions below a header that
 * offers creating a question and a grid of recommended hospitals. setRecyclerView inflates the
 * header and headerLogic stores its views in fields, which doLogicFunc then uses for click
 * listeners and getHopitalList uses for its results, so setRecyclerView must run first.
 * goToHttpReq and the refresh and load-more listener share mPageIndex, mIsRefreshOrLoadMore and
 * mIsHasNoData. An RxBus subscription reloads page one when a question is created or updated
 * elsewhere.
 */
package com.welrara.medicationuser.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.AnswerBean;
import com.common.retrofit.entity.result.HospitalBean;
import com.common.retrofit.methods.HospitalMethods;
import com.common.retrofit.methods.QuestionMethods;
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
import com.welrara.medicationuser.mine.question.QuestionListAdapter;
import com.welrara.medicationuser.question.category.HospitalCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @description 问答列表
 */
public class QuestionListFragment extends BaseMvpFragment {
    private XRecyclerView recyclerView;
    private QuestionListAdapter adapter;
    /**
     * Starts empty for the adapter and is replaced by each page's result.
     */
    private ArrayList<AnswerBean> bean = new ArrayList<>();


    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated(View mContentView) {
        recyclerView = (XRecyclerView) mContentView.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        //设置列表
        setRecyclerView();
        //问题列表
        goToHttpReq();
        // The hospital request runs alongside the list request and only fills the header.
        getHopitalList();

        // These header views exist only after setRecyclerView has run headerLogic above.
        attachClickListener(llCreateQuestion);
        attachClickListener(llMoreHospital);

        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                //创建或更新问题后刷新列表
                if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "CREATE_QUESTION") || EmptyUtils.isNotEventEmpty(rxKeyEvent, "UPDATE_QUESTION")) {
                    // Only a true value reloads, going back to page one in refresh mode so the
                    // rows are replaced.
                    if ((boolean) rxKeyEvent.getValue()) {
                        mPageIndex = 1;
                        mIsRefreshOrLoadMore = 0;
                        goToHttpReq();
                    }
                }
            }
        }));
    }


    /**
     * 获取数据列表
     */
    private void goToHttpReq() {
        CommonSubscriber<List<AnswerBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object data) {
                ArrayList<AnswerBean> beanList = (ArrayList<AnswerBean>) data;
                recyclerView.loadMoreComplete();
                // Refresh mode clears the old rows; load-more appends.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);

                    if (EmptyUtils.isEmpty(beanList)) {
                        recyclerView.setNoMore(true);
                    } else {
                        // Page size 10: a full page of 10 rows keeps load-more on, while 4 rows
                        // marks the end.
                        mIsHasNoData = beanList.size() >= 10 ? false : true;
                        recyclerView.setNoMore(mIsHasNoData);
                    }
                } else {
                    // An empty page in either mode stops load-more; an empty refresh leaves the
                    // list cleared with no empty state.
                    recyclerView.setNoMore(true);
                }

            }

            @Override
            public void onError(String msg, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();

                // Any failure, refresh or load-more, shows no message and turns load-more off.
                recyclerView.setNoMore(true);
            }
        });
        QuestionMethods.getInstance().askList(commonSubscriber, 1, mPageIndex);
        rxManager.add(commonSubscriber);
    }


    private void getHopitalList() {
        CommonSubscriber<List<HospitalBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object data) {
                ArrayList<HospitalBean> beanList = (ArrayList<HospitalBean>) data;
                // With recommendations the fallback text is hidden and the grid filled; with none
                // the text is shown.
                if (EmptyUtils.isNotEmpty(beanList)) {
                    tvRecommend.setVisibility(View.GONE);
                    setCategoryRCView(beanList);
                } else {
                    tvRecommend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
        HospitalMethods.getInstance().recommend(commonSubscriber);
        rxManager.add(commonSubscriber);
    }

    /**
     * 设置列表
     */
    private void setRecyclerView() {
        adapter = new QuestionListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 1)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Inflated without a parent and handed to the adapter as its header row.
        View headview = LayoutInflater.from(context).inflate(R.layout.headview_fragment_list_question, null);
        headerLogic(headview);

        adapter.addHeaderView(headview);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
                // Pull-to-refresh reloads both the list and the hospital header.
                getHopitalList();
            }

            @Override
            public void onLoadMore() {
                if (mIsHasNoData) {//无更多数据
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


    private LinearLayout llCreateQuestion, llMoreHospital;
    private WrapGridView rcHeader;
    private TextView tvRecommend;

    private void headerLogic(View headview) {
        if (headview != null) {
            llCreateQuestion = (LinearLayout) headview.findViewById(R.id.ll_create_question);
            llMoreHospital = (LinearLayout) headview.findViewById(R.id.ll_more_hospital);
            rcHeader = (WrapGridView) headview.findViewById(R.id.gv_category);
            tvRecommend = (TextView) headview.findViewById(R.id.tv_recommend);
        }
    }

    private void setCategoryRCView(ArrayList<HospitalBean> bean) {
        // The more-hospitals link and the grid are shown only once there are results.
        llMoreHospital.setVisibility(View.VISIBLE);
        rcHeader.setVisibility(View.VISIBLE);
        // This local adapter shadows the list adapter field and belongs to the grid alone.
        HospitalCategoryAdapter adapter = new HospitalCategoryAdapter(context, bean,1);
        rcHeader.setAdapter(adapter);
    }

    @Override
    protected void onViewClicked(View view) {
        //创建一个提问
        if (view.getId() == llCreateQuestion.getId()) {
            // Both ids belong to header views registered in doLogicFunc.
            gotoActivity(CreateQuestionActivity.class);
        } else if (view.getId() == llMoreHospital.getId()) {
            gotoActivity(HospitalListActivity.class);
        }
    }
}
