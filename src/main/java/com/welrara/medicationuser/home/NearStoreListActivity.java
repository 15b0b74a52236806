/*
 * Shows a full-screen paged list of stores near the city and coordinates held in DataCenter,
 * reusing NearStoreListAdapter. It has no presenter: doLogicFunc sets the title, builds the list
 * and calls goToHttpReq directly. Pull-to-refresh and load-more share mPageIndex,
 * mIsRefreshOrLoadMore and mIsHasNoData with the request callback. That callback clears the list
 * on refresh, appends on load-more, and switches to the empty or error view when a first page
 * fails.
 */
package com.welrara.medicationuser.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.NearStoreListParams;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.methods.LocationMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SwipeMenuRecycler;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class NearStoreListActivity extends BaseMvpActivity {

  private WidgetButton btnRight;
  private TextView tvTitle;
  private SwipeMenuRecycler recyclerView;
  private NearStoreListAdapter adapter;
  private ArrayList<StoreBean> bean = new ArrayList<>();

  @Override
  protected BasePresenter createPresenterInstance() {
    // Without a presenter, requests go straight to LocationMethods in goToHttpReq.
    return null;
  }

  @Override
  protected void setNavigation() {
    setNavigationBack("附近药店");
    btnRight = new WidgetButton(context);
    // Right-side navigation button drawn with the search icon.
    btnRight.setBackgroundResource(R.mipmap.icon_search_base);
    getNavigationBar().setRightMenu(btnRight);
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
    // Initial load; later loads come from the list's refresh and load-more callbacks.
    goToHttpReq();
  }


  private void setRecyclerView() {
    adapter = new NearStoreListAdapter(context, bean);
    IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
    recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // Refresh restarts at page 1, and the list is cleared when the results arrive.
        mPageIndex = 1;
        mIsRefreshOrLoadMore = 0;
        goToHttpReq();
      }

      @Override
      public void onLoadMore() {
        // Set by the last result when it held fewer than 10 stores; in that case no request is
        // sent.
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
    CommonSubscriber<List<StoreBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
      @Override
      public void onNext(Object result) {
        ArrayList<StoreBean> beanList = (ArrayList<StoreBean>) result;
        recyclerView.loadMoreComplete();
        // On refresh the old rows are removed; on load-more the new page is appended.
        if (mIsRefreshOrLoadMore == 0) {
          recyclerView.refreshComplete();
          adapter.clear();
        }
        // The content view is shown only when rows came back.
        if (EmptyUtils.isNotEmpty(beanList)) {
          bean = beanList;
          adapter.addAll(bean);
          statusContent();
        } else {
          // An empty first page shows the empty view and stops here; an empty later page only
          // marks the end below.
          if (mIsRefreshOrLoadMore == 0) {
            statusEmpty();
            return;
          }
        }
        if (EmptyUtils.isEmpty(beanList)) {
          recyclerView.setNoMore(true);
        } else {
          // Fewer than 10 rows marks the last page. For example, 4 rows sets mIsHasNoData to true,
          // so onLoadMore sends nothing more.
          mIsHasNoData = beanList.size() >= 10 ? false : true;
          recyclerView.setNoMore(mIsHasNoData);
        }
      }

      @Override
      public void onError(String message, int code) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // A failed load-more keeps the rows shown and steps the page back, so a retry asks for the
        // same page; only a failed refresh switches to the error view.
        if (mIsRefreshOrLoadMore == 0) {
          statusError();
        } else {
          mPageIndex--;
        }
        dismissProgressDialog();
        showToastMsg(message);
      }
    });
    // Always queries by DataCenter's current city name rather than a typed search term.
    String name = DataCenter.getInstance().getCityName();
    String longitude = "" + DataCenter.getInstance().getLongitude();
    String latitude = "" + DataCenter.getInstance().getLatitude();
    NearStoreListParams storeParams = new NearStoreListParams(name, longitude, latitude, mPageIndex);
    LocationMethods.getInstance().getNearPharmacy(subscriber, storeParams);
    rxManager.add(subscriber);
  }
}
