/*
 * Order confirmation screen for a multi-store order. It reads the order parcel from the launching
 * intent, lists its stores through CartConfirmAdapter, loads the default delivery address, and
 * submits a new order built from the address id and the adapter's store list. A chosen address
 * comes back as an RxBus AddressBeanEvent, and a keyed "ADD_FEE_CHANGE" event with value true
 * recomputes the shown total. All subscriptions are added to rxManager.
 */
package com.welrara.medicationuser.cart.yycart.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.adapter.helper.IRecyclerViewHelper;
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
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.address.AddressListActivity;

import java.util.List;

import rx.functions.Action1;

public class CartTestConfirmActivity extends BaseMvpActivity {

    private TextView tvAddress;
    private XRecyclerView nestList;
    private Button btnSubmit;
    private CartConfirmAdapter adapter;
    private TextView tvTotal;
    /**
     * Intent extra key under which the launching screen puts the AddOrderParams parcel.
     */
    public static final String GOODSIGNAL = "GOODSIGNAL";
    private List<AddOrderStoreParams> goodsParams;
    private AddOrderParams orderParams;

    /**
     * Zero means no address has been chosen yet; createOrder refuses to submit while it is zero.
     */
    private int addressId;

    @Override
    protected void setNavigation() {
        // goodsParams stays null when the extra is missing, and setData turns that into the empty
        // state.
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
        return R.layout.activity_order_tt_confirms;
    }

    @Override
    protected void onViewCreated() {
        // The loading state stays until setData switches to content or empty.
        statusLoading();

        tvAddress = findViewById(R.id.tv_address);
        nestList = findViewById(R.id.nest_list);
        tvTotal = findViewById(R.id.tv_total_price);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void doLogicFunc() {
        // The address request is asynchronous, so the list is built by setData without waiting for
        // the address.
        reqHttpData();
        setData();
        attachClickListener(btnSubmit);
        attachClickListener(tvAddress);

        // Applies an address picked on another screen; only events carrying a non-null bean change
        // the id and text.
        rxManager.add(RxBus.getDefault().toObservable(AddressBeanEvent.class)
                .subscribe(new Action1<AddressBeanEvent>() {
                    @Override
                    public void call(AddressBeanEvent addressBeanEvent) {
                        if (EmptyUtils.isNotEmpty(addressBeanEvent)
                                && EmptyUtils.isNotEmpty(addressBeanEvent.getAddressBean())) {
                            addressId = addressBeanEvent.getAddressBean().getAppUserAddressId();
                            tvAddress.setText(addressBeanEvent.getAddressBean().getDetailAddress());
                        }
                    }
                }));
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new
                Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        // Only the "ADD_FEE_CHANGE" key with value true triggers a recalculation;
                        // the value is cast to Boolean, so it must be posted as one.
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent,"ADD_FEE_CHANGE")){
                            if ((Boolean) rxKeyEvent.getValue()) {
                                calculate();
                            }
                        }
                    }
                }));

    }


    private void reqHttpData() {
        CommonSubscriber subscriber = new CommonSubscriber<DefaultAddressBean>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                DefaultAddressBean addressBean = (DefaultAddressBean) o;
                if (EmptyUtils.isNotEmpty(addressBean)) {
                    addressId = addressBean.getAppUserAddressId();
                    // Province, city, area and street are joined with no separators.
                    tvAddress.setText(addressBean.getProvince() + addressBean
                            .getCity()
                            + addressBean
                            .getArea() + addressBean.getAddress());
                }
            }

            @Override
            public void onError(String error, int code) {
                // On error the id keeps its previous value (0 at first), so submitting still
                // prompts for an address.
                tvAddress.setText("请选择收货地址");
            }
        });
        AddressMethods.getInstance().findDefaultAddressByAddressId(subscriber);
        rxManager.add(subscriber);
    }


    /**
     * 合计运费与商品金额
     */
    private void calculate() {
        float price = 0;
        // Needs adapter, which setData creates only when goods exist. Each store's fee string is
        // added as a float, then the order total is added. For example, two stores with fee "0"
        // and a total of 25.5 give a label of 预计：25.5元.
        for (AddOrderStoreParams bean : adapter.mData) {
            price = price + Float.valueOf(bean.getFee());
        }

        price =  price + Float.valueOf(orderParams.getTotalPrice());

        tvTotal.setText("预计：" + price + "元");

    }

    private void setData() {

        if (EmptyUtils.isEmpty(goodsParams)) {
            statusEmpty();
        } else {
            // The first label shows the intent's goods total without fees.
            tvTotal.setText("预计：" + orderParams.getTotalPrice() + "元");
            statusContent();
            adapter = new CartConfirmAdapter(context, goodsParams);
            IRecyclerViewHelper.init().setRecycleLineLayout(context,
                    LinearLayoutManager.VERTICAL,
                    nestList);
            nestList.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils
                    .dp2px(context, 10), true));
            // Refresh and load-more are off because the list is the fixed order passed in.
            nestList.setRefreshEnabled(false);
            nestList.setLoadMoreEnabled(false);
            nestList.setHasFixedSize(true);
            nestList.setAdapter(adapter);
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

        // An address id of 0 blocks submission with a toast.
        if (addressId == 0) {
            showToastMsg("请选择地址");
        } else {
            AddOrderParams params = new AddOrderParams();
            params.setAppUserAddressId(addressId);
            // The goods sent are the adapter's list, so they carry the delivery type, fee and
            // remarks written during binding.
            params.setGoods(adapter.mData);
            showProgressingDialog();
            CommonSubscriber<String> subscriber = new CommonSubscriber<String>(new SubscriberListener() {
                @Override
                public void onNext(Object o) {
                    dismissProgressDialog();
                    // Broadcasts "ORDER_CONFIRM_SUCCESS" with true for other screens, then leaves
                    // this one.
                    RxBus.getDefault().post(new RxKeyEvent("ORDER_CONFIRM_SUCCESS", true));
                    showToastMsg("订单提交成功");
                    onBackPressed();
                }

                @Override
                public void onError(String error, int code) {
                    // The progress dialog is dismissed on both success and error, so it does not
                    // outlive the request.
                    dismissProgressDialog();
                    showToastMsg(error);
                }
            });
            OrderMethods.getInstance().insertOrder(subscriber, params);
            rxManager.add(subscriber);
        }


    }
}
