/*
 * Shows the order confirmation screen for a single clothing item. The item parameters arrive in
 * the launching intent, the default delivery address is fetched from the server, and the points
 * deduction and amount due are computed locally. An address posted on RxBus as an AddressBeanEvent
 * replaces the default one, and tapping the points row toggles whether the deduction is applied.
 * Submitting builds a fresh AddCloOrderParams from the received parameters, the chosen address and
 * the computed amounts. On success it broadcasts two RxKeyEvents and opens a bottom dialog where a
 * payment method is picked and passed with the order id to the presenter.
 */
package com.welrara.medicationuser.mall;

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
import com.welrara.medicationuser.cart.dresscart.OrderConfirmItemAdapter;
import com.welrara.medicationuser.mine.address.AddressListActivity;
import com.welrara.medicationuser.mvpfunc.contract.OrderContract;
import com.welrara.medicationuser.mvpfunc.presenter.OrderPresenterImpl;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * ================================================
 * <p>
 * 订单确认
 * <p>
 * ================================================
 */
public class CloConfirmActivity extends BaseMvpActivity<OrderPresenterImpl> implements OrderContract.View  {
  private TextView tvAddress;
  private NestFullListView nestList;
  private DeleteEditText evRemark;
  private TextView tvTotal;
  private Button btnSubmit;
  private TextView tvIntegrate;
  private LinearLayout llIntegrate;
  private ImageView ivCheck;
  /**
   * Amount due, recomputed by calculate(). It is shown in the total and in the pay dialog, and
   * sent as totalMoney.
   */
  private float totalPay = 0;
  /**
   * Points deduction in yuan: the smaller of the user's score and the order's integrate value
   * divided by 100. It keeps its previous value when the integrate value is not a decimal.
   */
  private float total = 0;
  /**
   * Whether the points deduction is applied. It starts checked and flips each time the points row
   * is tapped.
   */
  private boolean isChoose = true;


  // 弹框
  private ImageView ivClose;
  private ImageView ivAlipay, ivWechatPay, ivPacket;
  private TextView tvPrice;
  private FrameLayout flAliPay;
  private FrameLayout flWechatPay;
  private FrameLayout flPacket;
  private Button btnPay;

  private int payWay = 0; // 0:零钱,1:支付宝,2:微信
  private int addressId;//地址id

  /**
   * Order data from the intent, read by calculate, setData and createOrder to fill the screen and
   * build the new order.
   */
  private AddCloOrderParams orderParams;

  /**
   * Intent extra key under which the caller puts the AddCloOrderParams.
   */
  public static final String GOODSIGNAL = "GOODSIGNAL";

  @Override
  protected void setNavigation() {
    // The order parameters arrive as a Parcelable extra under GOODSIGNAL; if absent, orderParams
    // stays null and setData shows the empty state instead of calculating.
    orderParams = getIntent().getParcelableExtra(GOODSIGNAL);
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
  protected void onViewCreated() {
    // The loading state stays until setData switches to content or empty.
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
    // The address request runs asynchronously, while setData fills the screen at once from the
    // intent data.
    reqHttpData();
    setData();
    attachClickListener(btnSubmit);
    attachClickListener(tvAddress);
    attachClickListener(llIntegrate);
    // Applies an address picked elsewhere, overriding the default one loaded by reqHttpData.
    // Events without an address bean are ignored.
    rxManager.add(RxBus.getDefault().toObservable(AddressBeanEvent.class).subscribe(new Action1<AddressBeanEvent>() {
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
   * 默认地址
   */
  private void reqHttpData() {
    CommonSubscriber<DefaultAddressBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
      @Override
      public void onNext(Object o) {
        DefaultAddressBean addressBean = (DefaultAddressBean) o;
        if (EmptyUtils.isNotEmpty(addressBean)) {
          addressId = addressBean.getAppUserAddressId();
          // The shown address is the concatenation of province, city, area and street. addressId
          // becomes non-zero only here or on an RxBus address event, and createOrder requires
          // that.
          tvAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());
        }
      }

      @Override
      public void onError(String e, int code) {
        // addressId stays 0 on failure, so submitting shows a prompt until an address is picked.
        tvAddress.setText("请选择收货地址");
      }

    });
    AddressMethods.getInstance().findDefaultAddressByAddressId(subscriber);
    rxManager.add(subscriber);
  }

  /**
   * Recomputes the deduction and the amount due; fee is fixed at 0. Example: score 50 and
   * totalIntegrate "3000" give 3000/100 = 30, so total = min(50, 30) = 30. With totalPrice "199"
   * the amount due is 199 - 30 = 169 when checked and 199 when unchecked. Expects orderParams to
   * be set and totalPrice to parse as a float, or Float.valueOf throws.
   */
  private void calculate() {
    float integrateMoney = 0;
    if (StringUtils.isDecimal(orderParams.getTotalIntegrate())) {
      total = Math.min(Float.valueOf(DataCenter.getInstance().getUserBean().getScore()),
        Float.valueOf(orderParams.getTotalIntegrate()) / 100);
      Log.i("===price===", Float.valueOf(DataCenter.getInstance().getUserBean().getScore()) + "");
      Log.i("===price===", Float.valueOf(orderParams.getTotalIntegrate()) + "");
      integrateMoney = total;
    }
    tvIntegrate.setText("可用" + total + "耀耀积分： ¥" + integrateMoney + "元");
    float fee = 0;
    if (isChoose) {
      totalPay = Float.valueOf(orderParams.getTotalPrice()) + fee - integrateMoney;
    } else {
      totalPay = Float.valueOf(orderParams.getTotalPrice()) + fee;
    }
    tvTotal.setText("预计：" + totalPay + "元");
  }

  /**
   * 设置数据
   */
  private void setData() {
    if (EmptyUtils.isEmpty(orderParams)) {
      statusEmpty();
    } else {
      calculate();
      statusContent();
      // The adapter takes a list, so the one ordered item is wrapped as a single ClothesEntity. It
      // shows colour and size, quantity, name, and the totalMoney value as its price.
      ArrayList<ClothesEntity> clothesEntities = new ArrayList<>();
      ClothesEntity entity = new ClothesEntity();
      entity.setPic(orderParams.getPicture());
      entity.setSpecial("颜色：" + orderParams.getColor() + "     尺寸：" + orderParams.getSize());
      entity.setNum(orderParams.getNum());
      entity.setName(orderParams.getName());
      entity.setPrice(orderParams.getTotalMoney());
      clothesEntities.add(entity);
      nestList.setAdapter(new OrderConfirmItemAdapter(R.layout.include_goods_item, clothesEntities, context));
    }

  }

  @Override
  protected void onViewClicked(View view) {
    // The address tap opens the address list, whose selection comes back through the
    // AddressBeanEvent subscription.
    if (view.getId() == tvAddress.getId()) {
      gotoActivity(AddressListActivity.class);
    } else if (view.getId() == btnSubmit.getId()) {
      createOrder();
    } else if (view.getId() == llIntegrate.getId()) {
      // Toggling the points box swaps its icon and recomputes the amount due, so the shown total
      // and the submitted order stay in step.
      isChoose = !isChoose;
      if (!isChoose) {
        ivCheck.setImageResource(R.mipmap.unselected_btn);
      } else {
        ivCheck.setImageResource(R.mipmap.select_btn);
      }
      calculate();
    }
  }

  /**
   * 创建订单
   */
  private void createOrder() {
    // 0 is the unset value: neither the default address request nor an address event has supplied
    // an id.
    if (addressId == 0) {
      showToastMsg("请选择地址");
    } else {
      AddCloOrderParams entity = new AddCloOrderParams();
      entity.setAppUserAddressId(addressId + "");
      entity.setRemarks(getEditTextStr(evRemark));
      // The deduction is sent only while the points box is checked; totalMoney carries the amount
      // actually due.
      entity.setDeduction((isChoose ? total : 0) + "");
      entity.setColor(orderParams.getColor());
      entity.setSize(orderParams.getSize());
      entity.setNum(orderParams.getNum());
      entity.setClothesId(orderParams.getClothesId());
      // totalPrice gets the received totalMoney, while totalMoney gets the computed amount due
      // after the deduction.
      entity.setTotalPrice(orderParams.getTotalMoney());
      entity.setTotalMoney(totalPay + "");
      // The progress dialog is dismissed in both callbacks.
      showProgressingDialog();
      CommonSubscriber<SubmitOrderBean.DataBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
        @Override
        public void onNext(Object o) {
          SubmitOrderBean.DataBean submitOrderBean = (SubmitOrderBean.DataBean) o;
          dismissProgressDialog();
          // Other screens are told that an order was placed and that the points balance changed,
          // before the pay dialog opens.
          RxBus.getDefault().post(new RxKeyEvent("ORDER_CONFIRM_SUCCESS", true));
          RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
          showDialogInfo(submitOrderBean.orderId);
          Log.i("===orderId===", submitOrderBean.orderId + "");
        }

        @Override
        public void onError(String e, int code) {
          dismissProgressDialog();
          showToastMsg(e);
        }
      });
      CloOrderMethods.getInstance().insertCloOrderNow(subscriber, entity);
      rxManager.add(subscriber);
    }
  }

  private void showDialogInfo(int orderId) {
    BaseBottomDialog payDialog = BaseBottomDialog.newInstance(R.layout.base_bottom_pay_view);
    // show() commits the fragment asynchronously. Executing pending transactions creates the
    // dialog now, so getDialog() below is non-null for the view lookups.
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

    // The price shown is the amount due as computed at submission time.
    tvPrice.setText(SpannableStringUtils.getBuilder("金额：")
      .append(totalPay + "").setBold().create()
    );
    // Each option sets payWay and marks only its own icon as selected. payWay is a field, so it
    // keeps the last choice if the dialog opens again.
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
    // Pay closes the dialog and hands the order id and the chosen method to the presenter.
    btnPay.setOnClickListener(new OnOnceClickListener() {
      @Override
      public void onOnceClick(View v) {
        payDialog.dismiss();
        presenter.createPay(orderId, payWay);
      }
    });
  }


  /**
   * The order detail, cancel and remind callbacks of OrderContract.View do nothing on this screen.
   */
  @Override
  public void setData(OrderDetailBean bean) {

  }

  @Override
  public void cancelSuccess() {

  }

  @Override
  public void remindSuccess() {

  }
}
