/*
 * Shows a paged list of pharmacies fetched by keyword through LocationMethods.getShopPharmacy,
 * with a search box in the navigation bar. The keyword comes from the KEYNAME intent extra or,
 * when that is empty, from the text typed in the search box. startRequest and the refresh and
 * load-more listeners reset or advance the inherited page counters, then call goToHttpReq. Its
 * result handler clears the adapter on a refresh, appends on load-more, and uses the page size of
 * 10 to decide when paging stops. The right-hand button switches the bar back to an empty search
 * box.
 */
package com.welrara.medicationuser.home;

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
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.methods.LocationMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.KeyBoardUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 药店列表，可按关键字搜索
 */
public class StoreListActivity extends BaseMvpActivity {
    private WidgetButton btnRight;
    private DeleteEditText etSearch;
    private ImageView ivSearch;
    private StoreListAdapter adapter;
    private TextView tvTitle;
    /**
     * Backing list handed to the adapter; onNext later points this field at each page's result
     * list.
     */
    private ArrayList<StoreBean> bean = new ArrayList<>();
    private SwipeMenuRecycler recyclerView;
    /**
     * Current search term; once it is non-empty it wins over the search box text in startRequest
     * and goToHttpReq, until setSearchView resets it to empty.
     */
    private String keyword;
    public final static String KEYNAME = "KEYNAME";

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // Read before the views are built so the branch below can choose between search mode (no
        // keyword: search bar shown, right button hidden) and result mode (keyword shown as the
        // title, right button visible).
        keyword = getIntent().getStringExtra(KEYNAME);
        View view = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        etSearch = view.findViewById(R.id.sh);
        ivSearch = view.findViewById(R.id.iv_search);
        getNavigationBar().setCenterView(view);
        setNavigationBack();

        btnRight = new WidgetButton(context);
        btnRight.setBackgroundResource(R.mipmap.icon_search_white);
        getNavigationBar().setRightMenu(btnRight);

        if (EmptyUtils.isEmpty(keyword)) {
            getNavigationBar().getRightMenuBar().setVisibility(View.GONE);
            getNavigationBar().getRlCenterMenuBar().setVisibility(View.VISIBLE);
        } else {
            getNavigationBar().getRightMenuBar().setVisibility(View.VISIBLE);
            setNavigationBack(keyword);
        }

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter starts a search, so one key press does not fire
                // twice; returning false lets the edit text still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startRequest();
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

    /**
     * Returns to search mode; clearing keyword matters because startRequest and goToHttpReq read
     * the search box only while keyword is empty.
     */
    private void setSearchView() {
        keyword = "";
        etSearch.setText("");
        getNavigationBar().getRlCenterMenuBar().setVisibility(View.VISIBLE);
        getNavigationBar().getRightMenuBar().setVisibility(View.GONE);
    }

    /**
     * Example: with keyword empty and "cold" typed, keyword becomes "cold", the title shows it,
     * page 1 is requested in refresh mode and the box is cleared; a later search reuses "cold"
     * until setSearchView empties keyword.
     */
    private void startRequest() {
        keyword = EmptyUtils.isEmpty(keyword) ? getEditTextStr(etSearch) : keyword;
        KeyBoardUtils.hideKeyboard(etSearch);
        // An empty keyword asks for every store, so the title falls back to 全部.
        getNavigationBar().setAppWidgeTitle(StringUtils.isEmpty(keyword) ? "全部" : keyword);
        getNavigationBar().getRightMenuBar().setVisibility(View.VISIBLE);
        mPageIndex = 1;
        mIsRefreshOrLoadMore = 0;
        goToHttpReq();
        // Cleared only after goToHttpReq has already read the text.
        etSearch.setText("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_text_swipe_refresh;
    }

    @Override
    protected void onViewCreated() {
        // The loading state stays until the first response switches to content, empty or error.
        statusLoading();
        recyclerView = findViewById(R.id.recyclerview);
        tvTitle = findViewById(R.id.tv_texttitle);
    }

    @Override
    protected void doLogicFunc() {
        // Builds the list before the first goToHttpReq because the response callbacks use
        // recyclerView and adapter; etSearch must already exist from setNavigation.
        etSearch.setHint("输入为空查找全部药店");
        tvTitle.setText("药店列表");
        setRecyclerView();
        goToHttpReq();
        attachClickListener(btnRight);
    }

    private void setRecyclerView() {
        adapter = new StoreListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // 10 dp gap between rows, converted to pixels.
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new CommonAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                // Only the swipe menu's delete button is handled, and it just shows a toast with
                // the row position.
                if (view.getId() == R.id.btn_delete) {
                    showToastMsg("取消收藏 " + position + " 项");
                }
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sets mode 0 so onNext clears the old rows.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // mIsHasNoData is set when the last page came back with fewer than 10 items; then
                // load-more only stops the spinner. Otherwise the next page is asked for in mode
                // 1, e.g. page 2 after page 1.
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
        CommonSubscriber subscriber = new CommonSubscriber<List<StoreBean>>(new SubscriberListener() {
            @Override
            public void onNext(Object result) {
                ArrayList<StoreBean> beanList = (ArrayList) result;

                // The load-more spinner is stopped in either mode; in refresh mode the old rows
                // are also dropped before the new page is added.
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }

                if (EmptyUtils.isNotEmpty(beanList)) {
                    bean = beanList;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty first page shows the empty state and returns, skipping the paging
                    // flags; an empty later page keeps the rows and falls through to mark no more
                    // data.
                    if (mIsRefreshOrLoadMore == 0) {
                        statusEmpty();
                        return;
                    }
                }

                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // Pages hold up to 10 items: 10 results leave paging open, while 7 results
                    // mark the end and stop further load-more requests.
                    mIsHasNoData = (beanList.size() >= 10 ? false : true);
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Both spinners are stopped because the failed call could have been a refresh or a
                // load-more; only a failed refresh swaps the list for the error state, and a failed
                // load-more steps the page back so a retry asks for the same page.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    statusError();
                } else {
                    mPageIndex--;
                }
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        // Resolved here as well so the first load from doLogicFunc uses the KEYNAME value, or the
        // box text when that is empty.
        keyword = EmptyUtils.isEmpty(keyword) ? getEditTextStr(etSearch) : keyword;
        LocationMethods.getInstance().getShopPharmacy(subscriber, keyword, mPageIndex);
        rxManager.add(subscriber);
    }

    @Override
    protected void onViewClicked(View view) {
        // The right button only acts in result mode, that is while the center search bar is
        // hidden.
        if (view.getId() == btnRight.getId() && getNavigationBar().getRlCenterMenuBar().getVisibility() != View.VISIBLE) {
            setSearchView();
        }
    }

}
