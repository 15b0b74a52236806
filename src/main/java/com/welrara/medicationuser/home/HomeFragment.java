/*
 * Drives the home screen: a header with a banner and a picture above a paged list of nearby
 * stores, plus location, search and message shortcuts. Setup runs in onViewCreated and then
 * doLogicFunc, which builds the list, registers a broadcast receiver and two RxBus subscriptions,
 * starts the header requests and asks for location permission. A granted permission leads to
 * presenter.getLocation. Either locationSuccess or a LOCATION_CHECK_SUCCESS event then resets
 * paging and calls goToHttpReq, whose subscriber fills the adapter. The paging state these paths
 * share is mPageIndex, mIsRefreshOrLoadMore (0 for refresh, 1 for load-more) and mIsHasNoData.
 */
package com.welrara.medicationuser.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.NearStoreListParams;
import com.common.retrofit.entity.result.SlideBean;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.methods.CityMethods;
import com.common.retrofit.methods.LocationMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.MPermissionUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.utils.ViewUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.guideview.BGABanner;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.BaseUrlActivity;
import com.welrara.medicationuser.common.city.CityListActivity;
import com.welrara.medicationuser.common.search.SearchYYActivity;
import com.welrara.medicationuser.home.message.MessageListActivity;
import com.welrara.medicationuser.mvpfunc.contract.HomeContract;
import com.welrara.medicationuser.mvpfunc.presenter.HomePresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeFragment extends BaseMvpFragment<HomePresenterImpl> implements
    HomeContract
    .View {

  private NearStoreListAdapter adapter;
  /**
   * Backing list handed to the adapter when it is built; goToHttpReq later points this field at
   * each page that arrives.
   */
  private ArrayList<StoreBean> bean = new ArrayList<>();
  private TextView tvTitle;
  private TextView tvLocation;
  private ImageView imageView;
  private BGABanner bgaBanner;
  private DeleteEditText evSearch;
  private LinearLayout llLocation;
  private XRecyclerView recyclerView;
  private FrameLayout flTitle;
  private LinearLayout llMessage;
  private LinearLayout llSearch;
  /**
   * City name sent as the first field of NearStoreListParams; it starts empty and is replaced on
   * location success or a LOCATION_CHECK_SUCCESS event.
   */
  private String search = "";
  private ImageView ivMessage;

  /**
   * Created and registered in doLogicFunc, unregistered in onDestroy.
   */
  private MsgReceiver msgReceiver;

  @Override
  protected HomePresenterImpl createPresenterInstance() {
    return new HomePresenterImpl();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_home;
  }

  @Override
  protected void onViewCreated(View contentView) {
    // Holds the loading state until a banner, picture or list result calls statusContent.
    statusLoading();
    recyclerView = (XRecyclerView) contentView.findViewById(R.id.recyclerview);
    tvLocation = (TextView) contentView.findViewById(R.id.tv_location);
    evSearch = (DeleteEditText) contentView.findViewById(R.id.sh);
    llLocation = (LinearLayout) contentView.findViewById(R.id.ll_location);
    llSearch = (LinearLayout) contentView.findViewById(R.id.ll_search);
    llMessage = (LinearLayout) contentView.findViewById(R.id.ll_message);
    // The message entry starts hidden, though doLogicFunc still attaches a click listener to it.
    llMessage.setVisibility(View.INVISIBLE);
    ivMessage = (ImageView) contentView.findViewById(R.id.iv_msg);
  }

  @Override
  protected void doLogicFunc() {
    evSearch.setHint("");
    // Placeholder location label, shown until locationSuccess or a city event replaces it.
    tvLocation.setText("定位中");
    // The search box is made read-only, so a tap only reaches onViewClicked, which opens the
    // search screen.
    ViewUtils.setViewCanEdit(evSearch, false);
    // Must run before the click listeners below, because it inflates the header and assigns
    // flTitle; without it flTitle would still be null at attachClickListener.
    setRecyclerView();
    msgReceiver = new MsgReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("MSG_ACTION");
    // Maximum priority puts this receiver among the first to get an ordered MSG_ACTION broadcast.
    intentFilter.setPriority(Integer.MAX_VALUE);
    context.registerReceiver(msgReceiver, intentFilter);
    // Loads the two header items; pull-to-refresh reloads the same pair.
    presenter.getHomePic(1);
    presenter.getHomePic(2);
    requestAppPermission();
    attachClickListener(llLocation);
    attachClickListener(llMessage);
    attachClickListener(evSearch);
    attachClickListener(llSearch);
    attachClickListener(flTitle);

    rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
      @Override
      public void call(RxKeyEvent rxKeyEvt) {
        // Only LOCATION_CHECK_SUCCESS events go on; their value is read as the chosen city name.
        if (!EmptyUtils.isNotEventEmpty(rxKeyEvt, "LOCATION_CHECK_SUCCESS")) {
          return;
        }
        tvLocation.setText(StringUtils.nullToStr((String) rxKeyEvt.getValue()));
        setHotList(StringUtils.nullToStr((String) rxKeyEvt.getValue()));
        // A city change restarts the list at page 1 as a refresh, filtered by the new city.
        mPageIndex = 1;
        mIsRefreshOrLoadMore = 0;
        search = StringUtils.nullToStr((String) rxKeyEvt.getValue());
        goToHttpReq();
      }
    }));

    rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
      @Override
      public void call(RxKeyEvent rxKeyEvt) {
        // A true GET_SESSAGE shows the icon and a false one hides it; other keys leave it as it is.
        if (EmptyUtils.isNotEventEmpty(rxKeyEvt, "GET_SESSAGE") && (boolean) rxKeyEvt.getValue()) {
          ivMessage.setVisibility(View.VISIBLE);
        } else if (EmptyUtils.isNotEventEmpty(rxKeyEvt, "GET_SESSAGE")) {
          ivMessage.setVisibility(View.INVISIBLE);
        }
      }
    }));
  }

  private void setRecyclerView() {
    adapter = new NearStoreListAdapter(context, bean);
    IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
    // Adds 10 dp of vertical spacing between rows, converted to pixels.
    recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
    // Inflated against the RecyclerView's parent for layout params but not attached, because the
    // adapter adds it as a header row.
    View headerView = LayoutInflater.from(context).inflate(R.layout.headview_fragment_main, (ViewGroup)
        recyclerView.getParent(), false);
    adapter.addHeaderView(headerView);
    headerLogic(headerView);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    // Pull-to-refresh resets to page 1 and reloads the header; load-more asks for the next page
    // unless the last page came back short.
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        mPageIndex = 1;
        mIsRefreshOrLoadMore = 0;
        presenter.getHomePic(1);
        presenter.getHomePic(2);
        goToHttpReq();
      }

      @Override
      public void onLoadMore() {
        // goToHttpReq sets mIsHasNoData when a page has fewer than 10 rows; in that case no
        // request is sent and the footer shows no more.
        if (mIsHasNoData) {
          recyclerView.loadMoreComplete();
          recyclerView.setNoMore(true);
        } else {
          // Setting mIsRefreshOrLoadMore to 1 makes the result append to the list instead of
          // clearing it.
          mPageIndex++;
          mIsRefreshOrLoadMore = 1;
          goToHttpReq();
        }
      }
    });
  }

  private void headerLogic(View headerView) {
    if (headerView == null) {
      return;
    }
    tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
    imageView = (ImageView) headerView.findViewById(R.id.iv_image);
    bgaBanner = (BGABanner) headerView.findViewById(R.id.banner);
    flTitle = (FrameLayout) headerView.findViewById(R.id.fl_title);
  }

  private void setBannerView(final List<SlideBean> beanList) {
    bgaBanner.setAdapter(new BGABannerAdapter(context));
    bgaBanner.setData(beanList, null);
    bgaBanner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
      @Override
      public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {

        // position indexes the same list given to the banner, so tapping item 2 opens the URL of
        // beanList.get(2) in BaseUrlActivity.
        Intent intent = new Intent(context, BaseUrlActivity.class);
        intent.putExtra("MAIN_URL", beanList.get(position).getUrl());
        startActivity(intent);
      }
    });
  }

  @Override
  protected void onViewClicked(View view) {
    // Views are matched by id; llSearch and the read-only evSearch both open the search screen.
    if (view.getId() == llLocation.getId()) {
      gotoActivity(CityListActivity.class);
    } else if (view.getId() == llSearch.getId() || view.getId() == evSearch.getId()) {
      gotoActivity(SearchYYActivity.class);
    } else if (view.getId() == flTitle.getId()) {
      gotoActivity(NearStoreListActivity.class);
    } else if (view.getId() == llMessage.getId()) {
      gotoActivity(MessageListActivity.class);
    }
  }

  private void requestAppPermission() {
    // Request code 1 comes back through onRequestPermissionsResult below. A grant starts a
    // location fetch; a denial only shows a closable dialog asking for the location permission.
    MPermissionUtils.requestPermissionsLocationResult(this, 1, new
        MPermissionUtils.OnPermissionListener() {
          @Override
          public void onPermissionGranted() {
            presenter.getLocation();
          }

          @Override
          public void onPermissionDenied() {
            CommonDialog commonDialog = newCommonDialog("请开启定位权限", false);
            commonDialog.setDialogType(CommonDialog.TYPE.CLOSE);
          }
        });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // Forwarding to MPermissionUtils lets it call the listener set in requestAppPermission.
    MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }


  @Override
  public void bannarSuccess(List<SlideBean> bean) {
    // Shows the banner and binds the new list; statusContent ends the loading state.
    bgaBanner.setVisibility(View.VISIBLE);
    setBannerView(bean);
    statusContent();
  }

  @Override
  public void pictureSuccess(List<SlideBean> bean) {
    tvTitle.setVisibility(View.VISIBLE);
    imageView.setVisibility(View.VISIBLE);
    // Only the first entry's picture is shown.
    ImageLoaderUtils.display(imageView, bean.get(0).getPic());
    statusContent();
  }

  @Override
  public void locationSuccess(AMapLocation location) {
    // When the location result has an empty city, the failure label is shown instead.
    String city = (StringUtils.isEmpty(location.getCity()) ? "定位失败" : location.getCity());
    tvLocation.setText(city);
    // The reload goes through a timer and is observed on the main thread, so paging state and list
    // views change on the UI thread. The search term comes from DataCenter's city name, not from
    // location.getCity().
    Observable.timer(200, TimeUnit.MICROSECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            mPageIndex = 1;
            mIsRefreshOrLoadMore = 0;
            search = DataCenter.getInstance().getCityName();
            goToHttpReq();
          }
        });
  }

  @Override
  public void onDestroy() {
    // Pairs with the registerReceiver call in doLogicFunc.
    context.unregisterReceiver(msgReceiver);
    super.onDestroy();
  }

  private void goToHttpReq() {
    // Handles both refresh and load-more results and tells them apart by mIsRefreshOrLoadMore.
    CommonSubscriber<List<StoreBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
      @Override
      public void onNext(Object result) {
        statusContent();
        ArrayList<StoreBean> beanList = (ArrayList<StoreBean>) result;
        // Stops the load-more footer in either mode; a refresh also stops the pull header and
        // clears the old rows.
        recyclerView.loadMoreComplete();
        if (mIsRefreshOrLoadMore == 0) {
          recyclerView.refreshComplete();
          adapter.clear();
        }
        if (EmptyUtils.isNotEmpty(beanList)) {
          bean = beanList;
          adapter.addAll(bean);
        } else {
          // An empty refresh keeps the cleared list and marks no more pages; an empty load-more
          // falls through to setNoMore(true) below.
          if (mIsRefreshOrLoadMore == 0) {
            recyclerView.setNoMore(true);
            return;
          }
        }
        if (EmptyUtils.isEmpty(beanList)) {
          recyclerView.setNoMore(true);
        } else {
          // A full page of 10 or more rows allows another load. For example, 7 rows sets
          // mIsHasNoData to true and load-more stops, while 10 rows keeps it false.
          mIsHasNoData = beanList.size() >= 10 ? false : true;
          recyclerView.setNoMore(mIsHasNoData);
        }
      }

      @Override
      public void onError(String message, int code) {
        statusContent();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(true);
      }
    });
    // Coordinates come from DataCenter and are turned into strings by concatenation; the page
    // number is the shared mPageIndex.
    String longitude = "" + DataCenter.getInstance().getLongitude();
    String latitude = "" + DataCenter.getInstance().getLatitude();
    NearStoreListParams storeParams = new NearStoreListParams(search, longitude, latitude, mPageIndex);
    LocationMethods.getInstance().getNearPharmacy(subscriber, storeParams);
    // Added to rxManager alongside the RxBus subscriptions.
    rxManager.add(subscriber);
  }

  private void setHotList(String search) {
    // Sends the city to searchHostCity; both the result and any error are ignored.
    CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
      @Override
      public void onNext(Object result) {
      }

      @Override
      public void onError(String message, int code) {
      }
    });
    CityMethods.getInstance().searchHostCity(subscriber, search);
    rxManager.add(subscriber);

  }

  /**
   * Shows the message icon when an MSG_ACTION intent carries isVisible true. A false or missing
   * extra hides it with GONE, so it takes no space, unlike the INVISIBLE used by the RxBus path.
   */
  class MsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      boolean isHave = intent.getBooleanExtra("isVisible", false);
      if (isHave) {
        ivMessage.setVisibility(View.VISIBLE);
      } else {
        ivMessage.setVisibility(View.GONE);
      }
    }
  }
}
