/*
 * Shows the user's delivery addresses as a paged list that is reloaded from page 1 on
 * pull-to-refresh, after a default change and when AddressIncreaseActivity posts
 * ADDRESS_SAVE_SUCCESS, and extended page by page on load-more. reqHttpData reads mPageIndex and
 * mIsRefreshOrLoadMore, which each caller sets just before calling it, to choose between replacing
 * and appending rows, and decides from the page size whether more pages exist. Delete and
 * set-default clicks come from AddressListAdapter through its listener, and tapping a row posts
 * the AddressBean as an AddressBeanEvent and closes the screen.
 */
package com.welrara.medicationuser.mine.address;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.AddressBean;
import com.common.retrofit.methods.AddressMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.AddressBeanEvent;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 *  收货地址列表
 * @package_name: com.welrara.medicationuser.mine.address
 * @file_name: AddressListActivity.java
 */
public class AddressListActivity extends BaseMvpActivity {
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("收货地址");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void onViewCreated() {
        recyclerView=(XRecyclerView) findViewById(R.id.recyclerview);
        btnAddress=(Button)findViewById(R.id.btn_add);
    }

    @Override
    protected void doLogicFunc() {
        // The adapter must exist before reqHttpData runs, since its callback clears and fills it.
        setRecyclerView();
        attachClickListener(btnAddress);
        reqHttpData();
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent event) {
                // The reload starts from page 1 in refresh mode so the saved or edited address
                // shows up in place of the old rows.
                if (EmptyUtils.isNotEventEmpty(event, "ADDRESS_SAVE_SUCCESS")) {
                    boolean isSuccess = ((Boolean) event.getValue()).booleanValue();
                    if(isSuccess){
                        mPageIndex = 1;
                     mIsRefreshOrLoadMore = 0;
                     reqHttpData();
                    }
                }
            }
        }));
     }

     private AddressListAdapter adapter;

    private void setRecyclerView() {
        // Built over the bean list, which starts empty and is filled only once the first page
        // arrives.
        adapter = new AddressListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 15)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                // 0: refresh, 1: load more
                mIsRefreshOrLoadMore = 0;
                reqHttpData();
            }

            @Override
            public void onLoadMore() {
                // When the last page was already short, load-more ends at once without a request.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // Advances one page and marks the call as load-more so the new rows are
                    // appended rather than replacing the list.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    reqHttpData();
                }
            }
        });
        adapter.setListener(new AddressListAdapter.DeleteListener() {
            @Override
            public void delete(int position, int id) {
                deleteItem(position, id);
            }
            @Override
            public void check(int position, int id) {
                setDefault(id);
            }
        });
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object t, int position) {
                AddressBean bean=(AddressBean)t;
                // Hands the chosen address to whichever screen subscribes to AddressBeanEvent,
                // then leaves this list.
                RxBus.getDefault().post(new AddressBeanEvent(bean));
                onBackPressed();
            }
        });
    }

    private void reqHttpData(){
        CommonSubscriber<List<AddressBean>> subscriber=new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<AddressBean> rows = (ArrayList<AddressBean>) o;
                // Both loading indicators are stopped here because either kind of request may have
                // led to this call.
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    // A refresh replaces the list, so old rows are dropped before the first page
                    // is added.
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(rows)) {
                    // bean now refers to the rows of the latest page only.
                    bean=rows;
                    adapter.addAll(bean);
                    statusContent();
                } else {
                    // An empty first page ends here with load-more disabled; an empty later page
                    // falls through to the same setNoMore below.
                    if (mIsRefreshOrLoadMore == 0) {
                        recyclerView.setNoMore(true);
                        return;
                    }
                }
                if (EmptyUtils.isEmpty(rows) ) {
                    recyclerView.setNoMore(true);
                } else {
                    // A page of fewer than 10 rows is taken as the last one: 7 rows sets
                    // mIsHasNoData true and stops load-more, while 10 rows keeps it open.
                    mIsHasNoData = rows.size()>=10?false:true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }
            @Override
            public void onError(String message, int code) {
                // On failure both indicators stop and load-more is turned off, so the user has to
                // pull to refresh to try again.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
                dismissProgressDialog();
                showToastMsg(message);
            }
        });

        AddressMethods.getInstance().findByAppUserId(subscriber, mPageIndex);
        rxManager.add(subscriber);
    }

    private XRecyclerView recyclerView;

    private Button btnAddress;

    @Override
    protected void onViewClicked(View v) {
         // Opens the form with no extra, which puts AddressIncreaseActivity in add mode.
         if(v.getId()==btnAddress.getId()){
             gotoActivity(AddressIncreaseActivity.class);
         }
    }

    private ArrayList<AddressBean> bean=new ArrayList<>();

    private void deleteItem(int position,int  id) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber=new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                // The row is removed locally by the position captured when it was bound, with no
                // reload from the server.
                adapter.remove(position);
                showToastMsg("删除成功");
                dismissProgressDialog();
            }

            @Override
            public void onError(String message, int code) {
                dismissProgressDialog();
                showToastMsg("删除失败");
            }
        });
        AddressMethods.getInstance().deleteByAddressId(subscriber,id);
        rxManager.add(subscriber);
    }

    private void setDefault(int id){
        showProgressingDialog();
        CommonSubscriber<String> subscriber=new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                showToastMsg("设置成功");
                dismissProgressDialog();
                // The list is reloaded from page 1 because the default flag changes on two rows:
                // the old default and the new one.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                reqHttpData();
            }

            @Override
            public void onError(String message, int code) {
                dismissProgressDialog();
                showToastMsg("设置失败");
            }
        });
        AddressMethods.getInstance().setDefaultAddress(subscriber,id);
        rxManager.add(subscriber);
    }
}
