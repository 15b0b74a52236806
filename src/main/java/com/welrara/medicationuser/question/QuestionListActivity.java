/*
 * Shows a paged list of questions for a keyword, with a search box in the navigation bar. The
 * keyword arrives in the KEYNAME extra; when it is empty the search box is shown, otherwise the
 * keyword is the title and a right-hand button reopens the box. doLogicFunc, startRequest and the
 * refresh and load-more listeners all call goToHttpReq, which uses the shared mPageIndex,
 * mIsRefreshOrLoadMore and mIsHasNoData fields to choose between replacing and appending rows.
 * Each request's subscriber is added to rxManager.
 */
package com.welrara.medicationuser.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.common.utils.KeyBoardUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.QuestionListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表
 */

public class QuestionListActivity extends BaseMvpActivity {
    /**
     * Intent extra key for the starting keyword; a missing or empty value opens the screen with
     * the search box shown.
     */
    public static final String KEYNAME = "KEYNAME";
    private TextView tvTitle;
    private SwipeMenuRecycler recyclerView;
    private QuestionListAdapter adapter;
    /**
     * Handed to the adapter at setup, then reassigned to each page's result list.
     */
    private ArrayList<AnswerBean> bean = new ArrayList<>();
    private DeleteEditText etSearch;
    private ImageView ivSearch;
    private WidgetButton btnRight;
    private String keyword;
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // Read here because setNavigation runs before doLogicFunc, whose first request sends this
        // keyword.
        keyword = getIntent().getStringExtra(KEYNAME);
        View v = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        etSearch = (DeleteEditText)v.findViewById(R.id.sh);
        ivSearch = (ImageView)v.findViewById(R.id.iv_search);
        getNavigationBar().setCenterView(v);
        setNavigationBack();
        btnRight = new WidgetButton(context);
        btnRight.setBackgroundResource(R.mipmap.icon_search_white);
        getNavigationBar().setRightMenu(btnRight);
        // Empty keyword: the right button is hidden and the center search bar shown. Non-empty:
        // the right button is shown and the keyword becomes the back title.
        if (EmptyUtils.isEmpty(keyword)) {
            getNavigationBar().getRightMenuBar().setVisibility(View.GONE);
            getNavigationBar().getRlCenterMenuBar().setVisibility(View.VISIBLE);
        }else{
            getNavigationBar().getRightMenuBar().setVisibility(View.VISIBLE);
            setNavigationBack(keyword);
        }

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // A key press sends both down and up events; acting only on ACTION_DOWN
                        // keeps one Enter from starting two requests. Returning false lets the
                        // field handle the key as well.
                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            startRequest();
                        }
                        break;
                    default:break;
                }
                return false;
            }
        });
        ivSearch.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                startRequest();
            }
        });
    }

    private void setSearchView() {
        // Clearing keyword makes the next startRequest read the text box instead of reusing the
        // old term.
        keyword="";
        etSearch.setText("");
        getNavigationBar().getRlCenterMenuBar().setVisibility(View.VISIBLE);
        getNavigationBar().getRightMenuBar().setVisibility(View.GONE);
    }

    private void startRequest() {
        // A non-empty keyword wins over the box, so typed text is ignored until setSearchView
        // clears it; e.g. opened with "cold", typing "flu" still searches "cold".
        keyword = EmptyUtils.isEmpty(keyword)?  getEditTextStr(etSearch):keyword;
        KeyBoardUtils.hideKeyboard(etSearch);
        // An empty search shows a fixed "all" label as the title.
        getNavigationBar().setAppWidgeTitle(StringUtils.isEmpty(keyword)?"全部":keyword);
        getNavigationBar().getRightMenuBar().setVisibility(View.VISIBLE);
        // Page 1 in refresh mode makes onNext clear the old rows before adding.
        mPageIndex = 1;
        mIsRefreshOrLoadMore = 0;
        goToHttpReq();
        // The box is emptied after the request is built; keyword keeps the term for paging.
        etSearch.setText("");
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
        //设置列表
        setRecyclerView();
        //问题列表
        goToHttpReq();

        // btnRight is created in setNavigation, which must have run first.
        attachClickListener(btnRight);
    }

    /**
     * 设置列表
     */
    private void setRecyclerView() {
        adapter = new QuestionListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL,(int) SizeUtils.dp2px(context,10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // mIsHasNoData is set by the last onNext; when true no request is sent.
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

    /**
     * 获取数据列表
     */
    private void goToHttpReq() {
        CommonSubscriber<List<AnswerBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object data) {
                //结束
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ArrayList<AnswerBean> beanList = (ArrayList<AnswerBean>) data;
                // Refresh mode clears old rows; load-more mode appends to them.
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)){
                    // bean now holds only this page; the adapter holds all rows shown so far.
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                }else {
                    // An empty refresh shows the empty state and returns before setNoMore; an
                    // empty load-more falls through.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                        return;
                    }
                }
                if(EmptyUtils.isEmpty(beanList)){
                    recyclerView.setNoMore(true);
                }else {
                    // A page of fewer than 10 rows marks the end: 7 rows sets mIsHasNoData true
                    // and stops load-more, while exactly 10 rows allows another page.
                    mIsHasNoData = beanList.size() >= 10?false:true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int code) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A failed load-more keeps the rows already shown and steps the page back, so the
                // next load-more asks for it again. Only a failed refresh switches to the error
                // state.
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        // Sends the current keyword and page; the first call from doLogicFunc uses the value read
        // from the intent.
        QuestionMethods.getInstance().searchAsk(commonSubscriber,keyword, mPageIndex);
        rxManager.add(commonSubscriber);
    }

    @Override
    protected void onViewClicked(View view) {
        //搜索
        if (view.getId() == btnRight.getId()) {
            // The box is reset only when it is hidden, so a second tap does not wipe text being
            // typed.
            if (getNavigationBar().getRlCenterMenuBar().getVisibility() != View.VISIBLE) {
                setSearchView();
            }
        }
    }
}
