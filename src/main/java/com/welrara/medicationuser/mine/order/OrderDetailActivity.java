/*
 * Shows one order's details and offers the actions that fit its status; the details are loaded
 * through OrderMethods.findOrderDetailById using the integer id from the ID extra. The loaded
 * order is kept in orderBean. setData fills the views and picks the main button's label from the
 * status, and setTypeClick maps that same status to an action. Each action runs behind a progress
 * dialog, and on success it posts ORDER_COUNT_CHANGE through RxBus so order lists reload. Delete
 * and cancel then close the screen, confirming pickup or receipt reloads the details, and a
 * reminder only shows a dialog.
 */
package com.welrara.medicationuser.mine.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.MyAllOrderBean;
import com.common.retrofit.methods.OrderMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.AppUtils;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseMvpActivity {

    /**
     * Intent extra key for the order id; OrderGoodsListAdapter also uses it to open this screen.
     */
    public static final String ID = "ID";
    private TextView tvDelievStatus;
    private ImageView ivStatus;
    private TextView tvAddrName;
    private TextView tvAddrPlace;
    private TextView tvStore;
    private TextView tvStatus;
    private LinearLayout llData;
    private ImageView ivPicture;
    private TextView tvName;
    private TextView tvFormat;
    private TextView tvPrice;
    private TextView tvNum;
    private TextView tvTotalPrice;
    private TextView tvTotalFee;
    private TextView tvTotalPay;
    private TextView tvTotalIntegrate;
    private TextView tvOrderNo;
    private TextView tvCreateTime;
    private XRecyclerView goodsList;
    /**
     * Order id from the ID extra, 0 when missing; only the detail request uses it, while the
     * actions use orderBean's order id.
     */
    private int id;
    private TextView tvType;
    private TextView tvCall;
    private TextView tvRemarks;
    private TextView tvCancel;
    /**
     * Picker of four cancel reasons built in initTypePicker; choosing any option cancels the order
     * whichever reason was picked.
     */
    private OptionsPickerView typePicker;
    private List<String> typeStrList = new ArrayList<>();
    /**
     * Set only by a non-empty detail response; click handling does nothing until it is set.
     */
    private MyAllOrderBean orderBean;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // getOrderInfo sends this id, so it must be read before doLogicFunc runs.
        id = getIntent().getIntExtra(ID, 0);
        setNavigationBack("订单详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void onViewCreated() {
        // The loading state stays until getOrderInfo reports content, empty or error.
        statusLoading();
        tvDelievStatus = findViewById(R.id.tv_deliev_status);
        ivStatus = findViewById(R.id.iv_status);
        tvAddrName = findViewById(R.id.tv_addr_name);
        tvAddrPlace = findViewById(R.id.tv_addr_place);
        tvStore = findViewById(R.id.tv_store);
        tvStatus = findViewById(R.id.tv_status);
        llData = findViewById(R.id.ll_data);
        ivPicture = findViewById(R.id.iv_picture);
        tvName = findViewById(R.id.tv_name);
        tvFormat = findViewById(R.id.tv_format);
        tvPrice = findViewById(R.id.tv_price);
        tvNum = findViewById(R.id.tv_num);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvTotalFee = findViewById(R.id.tv_total_fee);
        tvTotalPay = findViewById(R.id.tv_total_pay);
        tvTotalIntegrate = findViewById(R.id.tv_total_integrate);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvCreateTime = findViewById(R.id.tv_create_time);
        goodsList = findViewById(R.id.rc_goods);
        tvType = findViewById(R.id.tv_type);
        tvCall = findViewById(R.id.tv_call);
        tvCancel = findViewById(R.id.tv_cancel);
        tvRemarks = findViewById(R.id.tv_remarks);

    }

    @Override
    protected void doLogicFunc() {
        // The request starts before the listeners are attached. Clicks that arrive before the
        // response are ignored by onViewClicked, because orderBean is not set yet.
        getOrderInfo();
        initTypePicker();
        attachClickListener(tvType);
        attachClickListener(tvCall);
        attachClickListener(tvCancel);
        attachClickListener(tvStore);
    }

    private void getOrderInfo() {
        CommonSubscriber<MyAllOrderBean> subscriber =
                new CommonSubscriber<>(new SubscriberListener<MyAllOrderBean>() {
                    @Override
                    public void onNext(MyAllOrderBean bean) {
                        // An empty bean shows the empty state and leaves orderBean as it was, so
                        // after an empty reload the clicks still act on the earlier order.
                        if (EmptyUtils.isNotEmpty(bean)) {
                            orderBean = bean;
                            statusContent();
                            setData(bean);
                        } else {
                            statusEmpty();
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // The error state replaces the content, and the server message is also
                        // shown as a toast.
                        statusError();
                        showToastMsg(msg);
                    }
                });
        OrderMethods.getInstance().findOrderDetailById(subscriber, id);
        rxManager.add(subscriber);
    }

    private void setData(MyAllOrderBean bean) {
        // The status picks the header text, icon, main button label and whether cancel shows.
        // Statuses 1 and 2 show cancel, 3 and 4 hide it, and 9 also hides the call button. Any
        // other status leaves these views as they were.
        switch (bean.getStatus()) {
            case 1:
                setTextView(tvDelievStatus, "等待卖家发货");
                tvCancel.setVisibility(View.VISIBLE);
                tvType.setText("提醒发货");
                ivStatus.setImageResource(R.mipmap.icon_order_send);
                break;
            case 2:
                setTextView(tvDelievStatus, "待取货");
                tvCancel.setVisibility(View.VISIBLE);
                // setTypeClick confirms the pickup with type 1.
                tvType.setText("确认取货");
                ivStatus.setImageResource(R.mipmap.icon_order_get);
                break;
            case 3:
                setTextView(tvDelievStatus, "配送中");
                tvCancel.setVisibility(View.GONE);
                // setTypeClick confirms receipt with type 2.
                tvType.setText("确认收货");
                ivStatus.setImageResource(R.mipmap.icon_order_ing);
                break;
            case 4:
                tvCancel.setVisibility(View.GONE);
                setTextView(tvDelievStatus, "已完成");
                // setTypeClick opens CreateCommentActivity for this status.
                tvType.setText("去评价");
                ivStatus.setImageResource(R.mipmap.icon_order_complete);
                break;
            case 9:
                tvCancel.setVisibility(View.GONE);
                setTextView(tvDelievStatus, "已完成");
                // setTypeClick deletes the order for this status.
                tvType.setText("删除订单");
                tvCancel.setVisibility(View.GONE);
                tvType.setVisibility(View.VISIBLE);
                tvCall.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.icon_order_complete);
                break;
        }
        // The fields below are refilled on every call, so a reload after an action replaces them.
        setTextView(tvRemarks, bean.getRemarks());
        setTextView(tvStore, bean.getShopName());
        setTextView(tvAddrName, "收件人：" + bean.getRname());
        setTextView(tvAddrPlace, "收货地址：" + bean.getAddress());
        setTextView(tvTotalPrice, "￥" + bean.getTotalPrice());
        setTextView(tvTotalFee, "￥" + bean.getFeePrice());
        setTextView(tvTotalPay, "￥" + bean.getTotalMoney());
        // The integral value is turned into text by concatenation, appended after the fixed prefix
        // and coloured with c_FE6F4E.
        setTextView(tvTotalIntegrate, SpannableStringUtils.getBuilder("订单完成返回积分：").append(bean.getIntegral() + "")
                .setForegroundColor(ResourceUtils.getColor(context, R.color.c_FE6F4E)).create());
        setTextView(tvOrderNo, "订单编号：" + bean.getOrdeNo());
        // getCreateTime is converted with Long.valueOf and then formatted with
        // DateUtils.FORMAT_DETAIL.
        setTextView(tvCreateTime, "创建时间：" + DateUtils.formatDate(DateUtils.FORMAT_DETAIL, Long.valueOf(bean.getCreateTime())));
        // The goods list arrives whole with the order, so pull-to-refresh and load-more are
        // switched off.
        goodsList.setRefreshEnabled(false);
        goodsList.setLoadMoreEnabled(false);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, goodsList);
        // A reload after an action calls setData again; the divider is added only once.
        if (goodsList.getItemDecorationCount() == 0) {
            goodsList.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int)SizeUtils.dp2px(context, 0.5f)));
        }
        // A new adapter replaces the old one on each call. Passing false leaves the rows
        // unclickable; with true, every row would only reopen this screen.
        goodsList.setAdapter(new OrderGoodsListAdapter(context, bean.getGoods(), bean.getOrderId(), false));
    }

    @Override
    protected void onViewClicked(View v) {
        // Clicks do nothing until a detail response has set orderBean.
        if (!EmptyUtils.isEmpty(orderBean)) {
            if (v.getId() == tvType.getId()) {
                setTypeClick(orderBean);
            } else if (v.getId() == tvStore.getId()) {
                Intent intent = new Intent(context, StoreDetailActivity.class);
                // The shop id goes under the literal key ID for StoreDetailActivity.
                intent.putExtra("ID", orderBean.getShopId());
                startActivity(intent);
            } else if (v.getId() == tvCancel.getId()) {
                // The cancel button cancels straight away without showing the reason picker.
                cancelOrder(orderBean.getOrderId());
            } else if (v.getId() == tvCall.getId()) {
                // Starts the call intent that AppUtils builds from the order's phone number.
                startActivity(AppUtils.gettakeCallIntent(orderBean.getPhone()));
            }
        }
    }

    /**
     * Maps the status to its action, matching the labels set in setData. 1 reminds, 2 and 3 call
     * updateOrderEnd with type 1 and type 2, 4 opens the comment screen and 9 deletes; any other
     * status does nothing.
     */
    private void setTypeClick(MyAllOrderBean orderBean) {
        if (!EmptyUtils.isEmpty(orderBean)) {
            switch (orderBean.getStatus()) {
                case 1:
                    remainOrder(orderBean.getOrderId());
                    break;
                case 2:
                    updateOrderEnd(orderBean.getOrderId(), 1);
                    break;
                case 3:
                    updateOrderEnd(orderBean.getOrderId(), 2);
                    break;
                case 4:
                    Intent intent = new Intent(context, CreateCommentActivity.class);
                    intent.putExtra("SHOPID", orderBean.getShopId());
                    // MEDICALID carries the order id. PICTURE is the first item's picture and is
                    // left out when the order has no goods.
                    intent.putExtra("MEDICALID", orderBean.getOrderId());
                    if (EmptyUtils.isNotEmpty(orderBean.getGoods())) {
                        intent.putExtra("PICTURE", orderBean.getGoods().get(0).getPic());
                    }
                    context.startActivity(intent); break;
                case 9:
                    deleteOrder(orderBean.getOrderId());
                    break;
            }
        }
    }

    private void deleteOrder(int id) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber =
                new CommonSubscriber<>(new SubscriberListener<String>() {
                    @Override
                    public void onNext(String result) {
                        dismissProgressDialog();
                        // ORDER_COUNT_CHANGE with true makes list fragments such as
                        // DressOrderListFragment reload from page 1; the screen then closes
                        // instead of reloading.
                        RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                        showToastMsg("操作成功");
                        onBackPressed();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        dismissProgressDialog();
                        showToastMsg(msg);
                    }
                });
        OrderMethods.getInstance().deleteOrderById(subscriber, id);
        rxManager.add(subscriber);
    }

    private void cancelOrder(int id) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber =
                new CommonSubscriber<>(new SubscriberListener<String>() {
                    @Override
                    public void onNext(String result) {
                        dismissProgressDialog();
                        RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                        // Cancelling also posts UPDATE_INTEGRATE, which delete does not.
                        RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                        showToastMsg("操作成功");
                        onBackPressed();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        dismissProgressDialog();
                        showToastMsg(msg);
                    }
                });
        OrderMethods.getInstance().cancelOrderById(subscriber, id);
        rxManager.add(subscriber);
    }

    private void remainOrder(int id) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber =
                new CommonSubscriber<>(new SubscriberListener<String>() {
                    @Override
                    public void onNext(String result) {
                        dismissProgressDialog();
                        RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                        // A reminder posts the list event but neither closes the screen nor
                        // reloads the details, so the order stays at status 1 on screen.
                        newCommonDialog("提醒成功\n请在24小时后重新提醒").setDialogType(CommonDialog.TYPE.SURE);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        dismissProgressDialog();
                        showToastMsg(msg);
                    }
                });
        OrderMethods.getInstance().remind(subscriber, id);
        rxManager.add(subscriber);
    }

    /**
     * type is 1 for status 2 and 2 for status 3, as chosen in setTypeClick.
     */
    private void updateOrderEnd(int id, int type) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber =
                new CommonSubscriber<>(new SubscriberListener<String>() {
                    @Override
                    public void onNext(String result) {
                        dismissProgressDialog();
                        RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                        RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                        showToastMsg("操作成功");
                        // getOrderInfo runs setData again, so the header, icon and buttons follow
                        // the new status.
                        getOrderInfo();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        dismissProgressDialog();
                        showToastMsg(msg);
                    }
                });
        OrderMethods.getInstance().updateOrderEnd(subscriber, id, type);
        rxManager.add(subscriber);
    }

    private void initTypePicker() {
        // Clearing first keeps the four reasons from being added twice if this runs again.
        typeStrList.clear();
        typeStrList.add("我不想买了");
        typeStrList.add("信息填写错误，重新拍");
        typeStrList.add("卖家缺货");
        typeStrList.add("同城见面交易");
        typePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // This reads orderBean, so the picker must only be shown after the detail
                // response. The chosen option indexes are not sent with the cancel.
                cancelOrder(orderBean.getOrderId());
            }
        }).setCancelColor(ResourceUtils.getColor(context, R.color.c_FE6F4E))
                .setSubmitColor(ResourceUtils.getColor(context, R.color.base_color)).build();
        typePicker.setPicker(typeStrList);
    }
}
