/*
 * Shows an order confirmation screen for goods passed in through the intent, lets the user pick a
 * delivery address, and submits the order. The incoming AddOrderParams supplies the per-store
 * goods list and the total. The goods go to OrderConfirmAdapter, whose rows write each store's
 * delivery type, fee and remarks back into those store objects. The address id comes either from
 * the default-address request or from an AddressBeanEvent posted on RxBus after the user opens the
 * address list. createOrder then sends that address id together with the adapter's goods.
 */
package com.welrara.medicationuser.cart.yycart;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.AddOrderParams;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.common.retrofit.entity.result.DefaultAddressBean;
import com.common.retrofit.methods.AddressMethods;
import com.common.retrofit.methods.OrderMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.AddressBeanEvent;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.widget.listview.NestFullListView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.address.AddressListActivity;

import java.util.List;

import rx.functions.Action1;

public class CartTConfirmActivity extends BaseMvpActivity {
    /**
     * Intent extra key under which callers put the Parcelable AddOrderParams that setNavigation
     * reads.
     */
    public static final String GOODSIGNAL = "GOODSIGNAL";
    private Button btnSubmit;
    private TextView tvAddress, tvTotal;
    /**
     * 商品参数对象
     */
    private List<AddOrderStoreParams> goodsParams;
    private AddOrderParams orderParams;
    private NestFullListView nestList;
    /**
     * Id of the chosen delivery address. The value 0 means none yet, and createOrder treats it as
     * not chosen. Both the default-address response and AddressBeanEvent write it, so whichever
     * arrives last wins.
     */
    private int addressId;
    /**
     * 确认订单适配器
     */
    private OrderConfirmAdapter confirmAdapter;

    @Override
    protected void setNavigation() {
        // If the extra is missing, goodsParams stays null and setData shows the empty state.
        orderParams = getIntent().getParcelableExtra(GOODSIGNAL);
        if (EmptyUtils.isNotEmpty(orderParams)) {
            goodsParams = orderParams.getGoods();
        }
        setNavigationBack("订单确认");
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_t_confirms;
    }

    @Override
    protected void onViewCreated() {
        // The screen starts in the loading state, and setData later switches it to either empty or
        // content.
        statusLoading();
        tvAddress = (TextView) findViewById(R.id.tv_address);
        nestList = (NestFullListView) findViewById(R.id.nest_list);
        tvTotal = (TextView) findViewById(R.id.tv_total_price);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void doLogicFunc() {
        reqHttpData();
        setData();
        attachClickListener(btnSubmit);
        attachClickListener(tvAddress);
        // Receives the address picked in AddressListActivity, which is opened from tvAddress. It
        // replaces any default address and shows the picked address's detail text.
        rxManager.add(RxBus.getDefault().toObservable(AddressBeanEvent.class)
                .subscribe(new Action1<AddressBeanEvent>() {
                    @Override
                    public void call(AddressBeanEvent addressBeanEvent) {
                        if (EmptyUtils.isNotEmpty(addressBeanEvent) && EmptyUtils.isNotEmpty(addressBeanEvent.getAddressBean())) {
                            addressId = addressBeanEvent.getAddressBean().getAppUserAddressId();
                            tvAddress.setText(addressBeanEvent.getAddressBean().getDetailAddress());
                        }
                    }
                }));
    }

    /**
     * 请求网络
     */
    private void reqHttpData() {
        CommonSubscriber<DefaultAddressBean> subscriber = new CommonSubscriber<DefaultAddressBean>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                DefaultAddressBean addressBean = (DefaultAddressBean) o;
                if (EmptyUtils.isNotEmpty(addressBean)) {
                    addressId = addressBean.getAppUserAddressId();
                    // The default address is shown by joining province, city, area and street with
                    // no separators.
                    tvAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());
                }
            }

            @Override
            public void onError(String e, int code) {
                // On failure addressId keeps its current value, so if nothing set it, submission
                // is blocked until the user picks an address.
                tvAddress.setText("请选择收货地址");
            }
        });
        AddressMethods.getInstance().findDefaultAddressByAddressId(subscriber);
        rxManager.add(subscriber);
    }

    private void setData() {
        if (EmptyUtils.isEmpty(goodsParams)) {
            statusEmpty();
        } else {
            // Shows the total carried in by the intent, e.g. a total of 35.5 displays as 预计：35.5元.
            // This text is not updated when a store's delivery type or fee changes in the adapter.
            tvTotal.setText("预计：" + orderParams.getTotalPrice() + "元");
            statusContent();
            confirmAdapter = new OrderConfirmAdapter(R.layout.item_order_t_confirms, goodsParams, context);
            nestList.setAdapter(confirmAdapter);
        }
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == tvAddress.getId()) {
            gotoActivity(AddressListActivity.class);
        } else if (view.getId() == btnSubmit.getId()) {
            createOrder();
        }
    }

    private void createOrder() {
        // Blocks submission until an address id has been set by either the default-address request
        // or the address event.
        if (addressId == 0) {
            showToastMsg("请选择地址");
        } else {
            AddOrderParams params = new AddOrderParams();
            params.setAppUserAddressId(addressId);
            // Goods come from the adapter, whose rows write delivery type, fee and remarks into
            // the store objects they bind. Only the address id and these goods are set on the new
            // params.
            params.setGoods(confirmAdapter.getDatas());
            showProgressingDialog();
            CommonSubscriber<String> subscriber = new CommonSubscriber<String>(new SubscriberListener() {
                @Override
                public void onNext(Object o) {
                    dismissProgressDialog();
                    // Broadcasts ORDER_CONFIRM_SUCCESS on RxBus so subscribers elsewhere can
                    // react, then leaves this screen.
                    RxBus.getDefault().post(new RxKeyEvent("ORDER_CONFIRM_SUCCESS", true));
                    showToastMsg("订单提交成功");
                    onBackPressed();
                }

                @Override
                public void onError(String e, int code) {
                    dismissProgressDialog();
                    // The server's error text is shown as is, and the screen stays open so the
                    // user can submit again.
                    showToastMsg(e);
                }
            });
            OrderMethods.getInstance().insertOrder(subscriber, params);
            rxManager.add(subscriber);
        }
    }
}
