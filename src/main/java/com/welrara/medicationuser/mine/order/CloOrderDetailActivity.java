/*
 * Shows the detail of one clothing order and runs the action that fits its status. The order id
 * comes from the intent in setNavigation, and doLogicFunc asks the presenter for the detail.
 * setData then fills the views and goods list and keeps the bean in orderBean, which every click
 * handler needs. The action label's click is chosen by status: pay dialog for 0, remind for 1,
 * confirm receipt for 2, comment screen for 4. The cancel label opens a reason picker whose
 * confirm cancels the order. The pay dialog's listeners share the payWay field, and its value is
 * passed to createPay.
 */
package com.welrara.medicationuser.mine.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.result.OrderDetailBean;
import com.common.utils.AppUtils;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.BaseBottomDialog;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mvpfunc.contract.OrderContract;
import com.welrara.medicationuser.mvpfunc.presenter.OrderPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe.服装订单详情页
 */
public class CloOrderDetailActivity extends BaseMvpActivity<OrderPresenterImpl> implements OrderContract.View {

    /**
     * Intent extra key for the order id; an intent without it leaves id at 0.
     */
    public static final String ID = "ID";
    /**
     * Stays null until setData runs; onViewClicked and setTypeClick return early while it is
     * empty.
     */
    private OrderDetailBean orderBean;
    private XRecyclerView goodsList;
    private TextView tvType, tvCall, tvCancel, tvOrderNo,
            tvCreateTime, tvExpress, tvAddrName, tvStore, tvAddrPlace,
            tvTotalPrice, tvTotalFee, tvTotalPay, tvTotalIntegrate, tv_remarks, tvDelievStatus;
    private ImageView ivStatus;
    /**
     * Built once in initTypePicker; shown from the cancel label.
     */
    private OptionsPickerView typePicker;

    private List<String> typeStrList = new ArrayList<>();
    /**
     * Taken from the intent and sent to getDetail, remainOrder and createPay, while cancelOrder,
     * updateOrderEnd and the comment screen use orderBean.getOrderId() instead.
     */
    private int id;
    // 0钱包支付 1支付宝 2微信
    private int payWay = 0;
    //支付对话框
    private ImageView ivClose, ivAlipay, ivWechatPay, ivPacket;
    private FrameLayout flAliPay, flWechatPay, flPacket;
    private Button btnPay;
    private TextView tvPrice;

    @Override
    protected OrderPresenterImpl createPresenterInstance() {
        return new OrderPresenterImpl();
    }

    @Override
    protected void setNavigation() {
        // A missing extra gives 0, which is then sent to getDetail as is.
        id = getIntent().getIntExtra(ID, 0);
        setNavigationBack("订单详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        tv_remarks = findViewById(R.id.tv_remarks);
        tvDelievStatus = findViewById(R.id.tv_deliev_status);
        ivStatus = findViewById(R.id.iv_status);
        tvAddrName = findViewById(R.id.tv_addr_name);
        tvAddrPlace = findViewById(R.id.tv_addr_place);
        tvStore = findViewById(R.id.tv_store);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvTotalFee = findViewById(R.id.tv_total_fee);
        tvTotalPay = findViewById(R.id.tv_total_pay);
        tvTotalIntegrate = findViewById(R.id.tv_total_integrate);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvExpress = findViewById(R.id.tv_express);
        tvCreateTime = findViewById(R.id.tv_create_time);
        goodsList = findViewById(R.id.rc_goods);
        tvType = findViewById(R.id.tv_type);
        tvCall = findViewById(R.id.tv_call);
        tvCancel = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void doLogicFunc() {
        // The request goes out before any bean exists, so the listeners attached below can fire
        // first; the empty-bean guard in onViewClicked covers that window.
        presenter.getDetail(id);

        // 初始化picker
        initTypePicker();

        // tvStore gets a listener too, but onViewClicked has no branch for it, so its clicks only
        // pass the bean check.
        attachClickListener(tvType);
        attachClickListener(tvCall);
        attachClickListener(tvCancel);
        attachClickListener(tvStore);
    }

    @Override
    public void setData(OrderDetailBean bean) {
        orderBean = bean;
        // Status codes 0, 1, 2 and 4 each set the status text, action label, cancel visibility and
        // icon; any other code, 3 included, only goes to the default branch.
        switch (bean.getStatus()) {
            case 0:
                setTextView(tvDelievStatus, "待付款");
                tvCancel.setVisibility(View.VISIBLE);
                setTextView(tvType, "去付款");
                ivStatus.setImageResource(R.mipmap.icon_order_pay);
                break;
            case 1:
                setTextView(tvDelievStatus, "等待卖家发货");
                tvCancel.setVisibility(View.GONE);
                setTextView(tvType, "提醒发货");
                ivStatus.setImageResource(R.mipmap.icon_order_get);
                break;
            case 2:
                // Status 2 is split on the express number: empty shows "shipped", present shows
                // "in delivery"; the icon, hidden cancel and "confirm receipt" label are the same
                // for both.
                if (EmptyUtils.isEmpty(bean.getExpressNo())) {
                    setTextView(tvDelievStatus, "已发货");
                    tvCancel.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.mipmap.icon_order_ing);
                } else {
                    setTextView(tvDelievStatus, "配送中");
                    tvCancel.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.mipmap.icon_order_ing);
                }
                setTextView(tvType, "确认收货");
                break;
            case 4:
                tvCancel.setVisibility(View.GONE);
                setTextView(tvDelievStatus, "已完成");
                setTextView(tvType, "去评价");
                ivStatus.setImageResource(R.mipmap.icon_order_complete);
                break;
            default:
                // Only the action label is cleared here; tvDelievStatus, ivStatus and tvCancel
                // keep whatever they showed before.
                setTextViewVisibe(tvType, "");
                break;
        }
        setTextView(tv_remarks,bean.remarks);
        setTextView(tvAddrName, "收件人：" + bean.getRname());
        setTextView(tvStore, "旗舰店");
        setTextView(tvAddrPlace, "收货地址：" + bean.getAddress());
        setTextView(tvTotalPrice, "￥" + bean.getTotalPrice());
        setTextView(tvTotalFee, "￥" + bean.getFee());
        setTextView(tvTotalPay, "￥" + bean.getTotalMoney());
        // The integral count is appended after the label and coloured; getIntegral() + "" turns
        // the number into text, e.g. 120 gives "120".
        tvTotalIntegrate.setText(SpannableStringUtils.getBuilder("订单完成返回积分:  ").append(bean.getIntegral() + "")
                .setForegroundColor(ResourceUtils.getColor(context, R.color.c_FE6F4E)).create());
        setTextView(tvOrderNo, "订单编号：" + bean.getOrderNo());
        // The express line is written only when a number exists; otherwise tvExpress keeps its
        // layout text.
        if (EmptyUtils.isNotEmpty(bean.getExpressNo())) {
            setTextView(tvExpress, "快递单号： " + bean.getExpressNo() + "    快递公司：" + bean.getExpressCompany());
        }
        // createTime must hold epoch milliseconds as digits; Long.valueOf throws
        // NumberFormatException on any other text.
        setTextView(tvCreateTime, "创建时间：" + DateUtils.formatDate(DateUtils.FORMAT_DETAIL, Long.valueOf(bean.getCreateTime())));

        // 列表显示
        goodsList.setRefreshEnabled(false);
        goodsList.setLoadMoreEnabled(false);
        // This block runs on every setData call; the MarginDecoration is added on the first call
        // only, so repeated loads keep a single divider.
        IRecyclerViewHelper.init().
                setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, goodsList);
        if (goodsList.getItemDecorationCount() == 0) {
            goodsList.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 0.5f)));
        }
        // A new adapter is set on every call, so reloading the detail replaces the goods rows
        // instead of adding to them.
        goodsList.setAdapter(new DressOrderGoodsListAdapter(context, bean.getCloShopOrderDetailList(), bean.getOrderId(), false));
    }

    @Override
    public void cancelSuccess() {
        // 返回上一页
        onBackPressed();
    }

    @Override
    public void remindSuccess() {
        // Shown after the presenter reports that the delivery reminder was sent.
        newCommonDialog("提醒成功\n请在24小时后重新提醒")
                .setDialogType(CommonDialog.TYPE.SURE);
    }

    @Override
    protected void onViewClicked(View view) {
        // Clicks that arrive before setData has stored a bean are dropped.
        if (EmptyUtils.isEmpty(orderBean))
            return;
        if (view.getId() == tvType.getId()) {
            setTypeClick(orderBean);
        } else if (view.getId() == tvCancel.getId()) {
            if (typePicker != null) {
                typePicker.show();
            }
        } else if (view.getId() == tvCall.getId()) {
            // The phone is joined with "", so a null phone is dialed as the text "null".
            startActivity(AppUtils.gettakeCallIntent(orderBean.getPhone() + ""));
        }
    }

    /*获取订单状态对应的点击事件*/
    private void setTypeClick(OrderDetailBean orderBean) {
        if (EmptyUtils.isEmpty(orderBean)) {
            return;
        }
        // Uses the same status codes as setData; statuses outside 0, 1, 2 and 4 make the action
        // label do nothing.
        switch (orderBean.getStatus()) {
            case 0:
                showDialogInfo(orderBean);
                break;
            case 1:
                presenter.remainOrder(id);
                break;
            case 2:
                presenter.updateOrderEnd(orderBean.getOrderId());
                break;
            case 4:
                // Status 4 opens the comment screen, passing the order id and, when there is one,
                // a picture for it to show.
                Intent intent = new Intent(context, CreateCloCommentActivity.class);
                intent.putExtra(CreateCloCommentActivity.ORDERID, orderBean.getOrderId());
                // Only the first picture of the first item is passed on, when it has one.
                if (EmptyUtils.isNotEmpty(orderBean.getCloShopOrderDetailList())
                        && EmptyUtils.isNotEmpty(orderBean.getCloShopOrderDetailList().get(0).getPic())) {
                    intent.putExtra(CreateCloCommentActivity.PICTURE, orderBean.getCloShopOrderDetailList().get(0).getPic().get(0));
                }
                context.startActivity(intent);
                break;
        }
    }

    /*支付对话框*/
    private void showDialogInfo(OrderDetailBean orderBean) {
        // The dialog is shown first and the pending fragment transaction is run at once, because
        // getDialog() only returns the dialog after the fragment has been created; the view
        // lookups below depend on that order.
        BaseBottomDialog payDialog = BaseBottomDialog.newInstance(R.layout.base_bottom_pay_view);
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
        // Each dialog starts on the layout's selection, the wallet (payWay 0).
        payWay = 0;
        tvPrice.setText(SpannableStringUtils.getBuilder("金额：").append(orderBean.getTotalMoney() + "").setBold().create());
        // Each option row sets payWay and swaps the three icons so that only the chosen one looks
        // selected; e.g. tapping the Alipay row sets payWay to 1.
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
        // The dialog closes before the request, and createPay gets the id from the intent with the
        // payWay chosen last.
        btnPay.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                payDialog.dismiss();
                presenter.createPay(id, payWay);
            }
        });
    }

    private void initTypePicker() {
        // The list is cleared first so that a second call does not repeat the four reasons.
        typeStrList.clear();
        typeStrList.add("我不想买了");
        typeStrList.add("信息填写错误，重新拍");
        typeStrList.add("卖家缺货");
        typeStrList.add("同城见面交易");

        // 实例化
        typePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // The picked indexes are not used; confirming any reason cancels the order by
            // orderBean's order id.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                presenter.cancelOrder(orderBean.getOrderId());
            }
        }).setCancelColor(ResourceUtils.getColor(context, R.color.c_FE6F4E))
                .setSubmitColor(ResourceUtils.getColor(context, R.color.base_color))
                .build();

        //设置数据
        typePicker.setPicker(typeStrList);

    }
}
