/*
 * Confirms a clothing order before payment. setNavigation reads the AddCloOrderParams extra and
 * its clothes list, and doLogicFunc relies on both: it starts the default-address request, fills
 * the goods list and totals through setData and calculate, and listens for an address picked
 * elsewhere. The fields addressId, total and totalPay are filled by the address callbacks and by
 * calculate, and createOrder later sends them. A successful submit opens a bottom payment sheet,
 * which stores the chosen option in payWay and passes it with the new order id to the presenter.
 */
package com.welrara.medicationuser.cart.dresscart;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.AddCloOrderParams;
import com.common.retrofit.entity.params.ClothesEntity;
import com.common.retrofit.entity.result.DefaultAddressBean;
import com.common.retrofit.entity.result.OrderDetailBean;
import com.common.retrofit.entity.result.SubmitOrderBean;
import com.common.retrofit.methods.AddressMethods;
import com.common.retrofit.methods.CloOrderMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.AddressBeanEvent;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SpannableStringUtils;
import com.common.utils.StringUtils;
import com.common.widget.dialog.BaseBottomDialog;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.listview.NestFullListView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.address.AddressListActivity;
import com.welrara.medicationuser.mvpfunc.contract.OrderContract;
import com.welrara.medicationuser.mvpfunc.presenter.OrderPresenterImpl;

import java.util.List;

import rx.functions.Action1;

/**
 * <p>服装购物车</p>
 */
public class CloCartConfirmActivity extends BaseMvpActivity<OrderPresenterImpl> implements OrderContract.View {

    private TextView tvAddress;
    private NestFullListView nestList;
    private DeleteEditText evRemark;
    private TextView tvTotal;
    private Button btnSubmit;
    private TextView tvIntegrate;
    private LinearLayout llIntegrate;
    private ImageView ivCheck;
    private ImageView ivClose;
    private ImageView ivAlipay;
    private ImageView ivWechatPay;
    private ImageView ivPacket;
    private TextView tvPrice;
    private FrameLayout flAliPay;
    private FrameLayout flWechatPay;
    private FrameLayout flPacket;
    private Button btnPay;
    private List<ClothesEntity> goodsParams;
    private AddCloOrderParams orderParams;
    /**
     * Payable amount from the latest calculate; both createOrder and the payment sheet read it.
     */
    private float totalPay = 0;
    /**
     * Points deduction in yuan, also shown as the usable point count. It keeps its last value when
     * the order's point total is not a decimal.
     */
    private float total = 0;
    /**
     * Zero means no address is known yet, which blocks createOrder.
     */
    private int addressId;
    /**
     * Whether the points deduction is applied. It starts on and is toggled by the points row.
     */
    private boolean isChoose = true;
    /**
     * Payment option chosen in the sheet: 0 for fl_packet, 1 for fl_alipay, 2 for fl_wechat. It
     * starts at 0 and is not reset between sheets.
     */
    private int payWay = 0;
    /**
     * Intent extra key under which callers pass the AddCloOrderParams.
     */
    public static final String GOODSIGNAL = "GOODSIGNAL";

    @Override
    protected void setNavigation() {
        // Without the extra, orderParams and goodsParams stay null, and setData later shows the
        // empty state.
        orderParams = getIntent().getParcelableExtra(GOODSIGNAL);
        if (EmptyUtils.isNotEmpty(orderParams)) {
            goodsParams = orderParams.getClothes();
        }
        setNavigationBack("订单确认");
    }

    @Override
    protected OrderPresenterImpl createPresenterInstance() {
        return new OrderPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_clo_confirms;
    }

    @Override
    public void setData(OrderDetailBean bean) {

    }

    @Override
    public void cancelSuccess() {

    }

    @Override
    public void remindSuccess() {

    }

    @Override
    protected void onViewCreated() {
        // The screen stays in the loading state until setData switches it to content or empty.
        statusLoading();
        tvAddress = findViewById(R.id.tv_address);
        nestList = findViewById(R.id.nest_list);
        evRemark = findViewById(R.id.ev_remark);
        tvTotal = findViewById(R.id.tv_total_price);
        btnSubmit = findViewById(R.id.btn_submit);
        tvIntegrate = findViewById(R.id.tv_integrate);
        llIntegrate = findViewById(R.id.ll_integrate);
        ivCheck = findViewById(R.id.iv_check);
    }

    @Override
    protected void doLogicFunc() {
        // The address request is asynchronous, so setData runs at once without waiting for it.
        reqHttpData();
        setData();
        attachClickListener(btnSubmit);
        attachClickListener(tvAddress);
        attachClickListener(llIntegrate);

        // An address chosen in the list screen arrives here and overrides the default address,
        // including the id used on submit.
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
    }

    private void reqHttpData() {
        CommonSubscriber<DefaultAddressBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object result) {
                DefaultAddressBean addressBean = (DefaultAddressBean) result;
                if (EmptyUtils.isNotEmpty(addressBean)) {
                    addressId = addressBean.getAppUserAddressId();
                    // The address parts are joined with no separators.
                    tvAddress.setText(addressBean.getProvince() + addressBean.getCity()
                            + addressBean.getArea() + addressBean.getAddress());
                }
            }

            @Override
            public void onError(String error, int code) {
                // On failure addressId keeps its old value, initially 0, so a submit asks for an
                // address.
                tvAddress.setText("请选择收货地址");
            }
        });
        AddressMethods.getInstance().findDefaultAddressByAddressId(subscriber);
        rxManager.add(subscriber);
    }


    private void calculate( ) {
        float integratedCash = 0;
        // Worked example: with score 30, totalIntegrate "5000" and totalPrice "100", total =
        // min(30, 5000 / 100) = 30, so the deduction is 30. With isChoose on, the payable amount
        // is 100 - 30 = 70; with it off, it is 100.
        if (StringUtils.isDecimal(orderParams.getTotalIntegrate())) {
            total = Math.min(Float.valueOf(DataCenter.getInstance().getUserBean().getScore()),
                                Float.valueOf(orderParams.getTotalIntegrate()) / 100);
            integratedCash = total;
        }
        tvIntegrate.setText("可用" + total + "耀耀积分： ¥" + integratedCash + "元");
        float oderMoney = isChoose ? Float.valueOf(orderParams.getTotalPrice()) + 0 - integratedCash
                        : Float.valueOf(orderParams.getTotalPrice()) + 0;
        // Stored for createOrder and the payment sheet. It is refreshed only here, so any change
        // to the deduction choice must recalculate before a submit.
        totalPay = oderMoney;
        tvTotal.setText("预计：" + oderMoney + "元");
    }

    private void setData() {
        // calculate runs only when goods exist, since it reads orderParams unconditionally.
        if (EmptyUtils.isEmpty(goodsParams)) {
            statusEmpty();
        } else {
            calculate();
            statusContent();
            nestList.setAdapter(new OrderConfirmItemAdapter(R.layout.include_goods_item, goodsParams, context));
        }
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == tvAddress.getId()) {
            gotoActivity(AddressListActivity.class);
        } else if (view.getId() == btnSubmit.getId()) {
            createOrder();
        } else if (view.getId() == llIntegrate.getId()) {
            // Flipping the flag, updating the check icon and recalculating keep the shown total
            // and totalPay in step with the deduction choice.
            isChoose = !isChoose;
            if (!isChoose) {
                ivCheck.setImageResource(R.mipmap.unselected_btn);
            } else {
                ivCheck.setImageResource(R.mipmap.select_btn);
            }
            calculate();
        }
    }

    private void createOrder( ) {
        if (addressId == 0) {
            showToastMsg("请选择地址");
        } else {
            AddCloOrderParams params = new AddCloOrderParams();
            params.setAppUserAddressId(addressId + "");
            params.setClothes(goodsParams);
            params.setRemarks(getEditTextStr(evRemark));
            // The deduction is sent only while isChoose is on, otherwise 0.0, which matches the
            // totalPay that calculate derived.
            params.setDeduction("" + (isChoose ? total : 0.0F));
            params.setTotalPrice(orderParams.getTotalPrice());
            params.setTotalMoney("" + totalPay);
            showProgressingDialog();
            CommonSubscriber<SubmitOrderBean.DataBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
                @Override
                public void onNext(Object result) {
                    SubmitOrderBean.DataBean submitOrderBean = (SubmitOrderBean.DataBean) result;
                    dismissProgressDialog();
                    // Both events are posted before the sheet opens, so other screens learn of the
                    // order even if payment is abandoned.
                    RxBus.getDefault().post(new RxKeyEvent("ORDER_CONFIRM_SUCCESS", true));
                    RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                    showDialogInfo(submitOrderBean.orderId);
                    Log.i("===orderId===", submitOrderBean.orderId + "");
                }

                @Override
                public void onError(String error, int code) {
                    dismissProgressDialog();
                    showToastMsg(error);
                }
            });
            CloOrderMethods.getInstance().insertCloOrder(subscriber, params);
            rxManager.add(subscriber);
        }
    }

    private void showDialogInfo(final int orderId) {
        // show commits the fragment transaction asynchronously. executePendingTransactions forces
        // it through, so getDialog() returns the created dialog before the views are looked up.
        final BaseBottomDialog payDialog = BaseBottomDialog.newInstance(R.layout.base_bottom_pay_view);
        payDialog.show(((BaseMvpActivity) context).getSupportFragmentManager(), "payDialog");
        ((BaseMvpActivity) context).getSupportFragmentManager().executePendingTransactions();
        ivClose = payDialog.getDialog().findViewById(R.id.iv_close);
        ivAlipay = payDialog.getDialog().findViewById(R.id.iv_alipay);
        ivWechatPay = payDialog.getDialog().findViewById(R.id.iv_wechat);
        ivPacket = payDialog.getDialog().findViewById(R.id.iv_packet);
        tvPrice = payDialog.getDialog().findViewById(R.id.tv_price);
        flAliPay = payDialog.getDialog().findViewById(R.id.fl_alipay);
        flWechatPay = payDialog.getDialog().findViewById(R.id.fl_wechat);
        flPacket = payDialog.getDialog().findViewById(R.id.fl_packet);
        btnPay = payDialog.getDialog().findViewById(R.id.btn_pay);
        // The sheet shows the same totalPay that was submitted as the order's total money.
        tvPrice.setText(SpannableStringUtils.getBuilder("金额：")
                .append("" + totalPay).setBold().create());
        // Each option stores its code in payWay, marks its own icon selected and clears the other
        // two.
        flAliPay.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                payWay = 1;
                ivWechatPay.setImageResource(R.mipmap.unselected_btn);
                ivPacket.setImageResource(R.mipmap.unselected_btn);
                ivAlipay.setImageResource(R.mipmap.select_btn);
            }
        });
        flWechatPay.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                payWay = 2;
                ivAlipay.setImageResource(R.mipmap.unselected_btn);
                ivPacket.setImageResource(R.mipmap.unselected_btn);
                ivWechatPay.setImageResource(R.mipmap.select_btn);
            }
        });
        flPacket.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                payWay = 0;
                ivAlipay.setImageResource(R.mipmap.unselected_btn);
                ivWechatPay.setImageResource(R.mipmap.unselected_btn);
                ivPacket.setImageResource(R.mipmap.select_btn);
            }
        });
        ivClose.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                payDialog.dismiss();
            }
        });
        // Paying without tapping an option sends the current payWay, which is 0 on first use.
        btnPay.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                payDialog.dismiss();
                presenter.createPay(orderId,payWay);
            }
        });
    }


}
