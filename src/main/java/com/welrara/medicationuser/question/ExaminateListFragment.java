/*
 * Shows a paged list of items from NewsMethods.findUnite below a header with two category grids.
 * doLogicFunc sets up the list and header, requests category data and loads the first page.
 * setRoomData fills the upper grid and setSiteData the lower one, each hiding its placeholder text
 * only when data is non-empty. Paging uses the inherited mPageIndex, mIsRefreshOrLoadMore and
 * mIsHasNoData: pull-to-refresh resets to page 1 and reloads categories, and load-more advances a
 * page unless the last page was short.
 */
package com.welrara.medicationuser.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.methods.NewsMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.grideview.WrapGridView;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mvpfunc.contract.QuestionCreateContract;
import com.welrara.medicationuser.mvpfunc.presenter.QuestionCreatePresenterImpl;
import com.welrara.medicationuser.question.category.QuestionCategoryAdapter;
import com.welrara.medicationuser.question.exam.ArticleListActivity;
import com.welrara.medicationuser.question.exam.ArticleListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pacakge: com.welrara.medicationuser.question
 * ClassName: ExaminateListFragment
 * Description: 问答
 */
public class ExaminateListFragment extends BaseMvpFragment<QuestionCreatePresenterImpl> implements QuestionCreateContract.View {

    private XRecyclerView recyclerView;
    private ArticleListAdapter adapter;
    /**
     * Passed to the adapter at construction; onNext later points it at the newest page.
     */
    private ArrayList<InformationBean> bean = new ArrayList<>();

    //Header
    private LinearLayout llMoreHospital;
    private WrapGridView rcHeader;
    private WrapGridView rcInformation;
    private TextView tvExam;
    private TextView tvInfo;


    @Override
    protected void setStatusBar() {
    }

    @Override
    protected QuestionCreatePresenterImpl createPresenterInstance() {
        return new QuestionCreatePresenterImpl();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        presenter.getRoomData("train");

        goToHttpReq();
        // Must run after setRecyclerView, because llMoreHospital is only found while headerLogic
        // inflates the header.
        attachClickListener(llMoreHospital);
    }

    private void goToHttpReq() {

        CommonSubscriber<List<InformationBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<InformationBean> beanList = (ArrayList) o;
                recyclerView.loadMoreComplete();
                // Mode 0 means refresh, so old rows are cleared; in load-more mode the new page is
                // appended.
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
                        // A page of fewer than 10 items is taken as the last one, e.g. 7 items
                        // stops further loading while 10 allows another request.
                        mIsHasNoData = beanList.size() < 10;
                        recyclerView.setNoMore(mIsHasNoData);
                    }
                } else {
                    recyclerView.setNoMore(true);
                }

            }

            @Override
            public void onError(String e, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        });
        // mPageIndex selects the page; the subscriber is registered with rxManager.
        NewsMethods.getInstance().findUnite(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }

    private void setRecyclerView() {
        // The header is inflated and added after the adapter is set, so it appears above the list
        // rows.
        adapter = new ArticleListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 1)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        View headView = LayoutInflater.from(context).inflate(R.layout.headview_fragment_list_examinate, null);
        headerLogic(headView);
        adapter.addHeaderView(headView);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
                presenter.getRoomData("train");
            }

            @Override
            public void onLoadMore() {
                // Skips the request when the previous page was short, ending the load-more
                // indicator right away.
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

    /**
     * Both placeholder texts start visible; calling setCategoryInfoView with null changes nothing
     * because it ignores empty data.
     */
    private void headerLogic(View view) {
        if (view != null) {
            llMoreHospital = (LinearLayout) view.findViewById(R.id.ll_more_hospital);
            rcHeader = (WrapGridView) view.findViewById(R.id.gv_category);
            rcInformation = (WrapGridView) view.findViewById(R.id.gv_information);
            tvExam = (TextView) view.findViewById(R.id.tv_exam);
            tvInfo = (TextView) view.findViewById(R.id.tv_info);
        }
        tvExam.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.VISIBLE);
        setCategoryInfoView(null);
    }

    /**
     * An empty or null list leaves the placeholder showing and the grid unchanged.
     */
    private void setCategoryInfoView(List<ClassifyBean> classifyBeen) {
        if (!EmptyUtils.isEmpty(classifyBeen)) {
            tvInfo.setVisibility(View.GONE);
            rcInformation.setVisibility(View.VISIBLE);

            QuestionCategoryAdapter adapter = new QuestionCategoryAdapter(context, classifyBeen, 4);
            rcInformation.setAdapter(adapter);
        }
    }

    private void setCategoryRCView(List<ClassifyBean> classifyBeen) {
        if (!EmptyUtils.isEmpty(classifyBeen)) {
            tvExam.setVisibility(View.GONE);
            rcHeader.setVisibility(View.VISIBLE);

            QuestionCategoryAdapter adapter = new QuestionCategoryAdapter(context, classifyBeen, 3);
            rcHeader.setAdapter(adapter);
        }
    }


    @Override
    protected void onViewClicked(View v) {
        // The only clickable view here is the header's "more" row.
        if (v.getId() == llMoreHospital.getId()) {
            gotoActivity(ArticleListActivity.class);
        }
    }

    @Override
    public void setRoomData(List<ClassifyBean> circleItems) {
        // Category data fills the upper grid and replaces its placeholder.
        setCategoryRCView(circleItems);
    }

    @Override
    public void setSiteData(List<ClassifyBean> circleItems) {
        setCategoryInfoView(circleItems);
    }

    @Override
    public void createSuccess() {
    }
}
