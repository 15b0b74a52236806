/*
 * Adapter for the user's list of clothing orders. Each row shows a status label, the labels of two
 * footer buttons that depend on the status code, a total line, and a nested non-scrolling list of
 * goods. Button clicks switch on the status again to open the detail screen, remind the seller to
 * ship, confirm receipt, open the comment screen, cancel or delete. Network actions go through
 * CloOrderMethods with subscribers registered in rxManager, and successful ones post RxBus events
 * so listeners can refresh counts. The dialog and picker fields are shared by all rows and hold
 * only the most recently shown instance.
 */
package com.welrara.medicationuser.mine.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.MyAllCloOrderBean;
import com.common.retrofit.methods.CloOrderMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class DressOrderListAdapter extends CommonAdapter<MyAllCloOrderBean> {
    /**
     * The submit listeners dismiss the dialog through this field, so it always refers to the
     * latest dialog opened from any row.
     */
    private CommonDialog dialog;
    /**
     * Reused by every row; it is cleared and refilled each time the cancel-reason picker is built.
     */
    private List<String> typeStrList = new ArrayList<>();
    private OptionsPickerView typePicker;

    public DressOrderListAdapter(Context context, List<MyAllCloOrderBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, MyAllCloOrderBean item, int position) {
        holder.setText(R.id.tv_store, "旗舰店");
        // Tapping anywhere on the row opens the order detail.
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                goToDetail(item.getOrderId());
            }
        });
        //status:订单状态码(0,待付款，1待发货，2待收货，4交易成功)
        holder.getView(R.id.ll_footer).setVisibility(View.VISIBLE);

        // The footer is made visible first and hidden only in the default branch. This is needed
        // because rows are recycled: a row bound earlier to an unknown status would otherwise keep
        // a hidden footer.
        switch (item.getStatus()) {
            case 0:
                holder.setText(R.id.tv_status, "待付款");
                holder.setText(R.id.tv_cancel, "取消订单");
                holder.setText(R.id.tv_type, "去付款");
                break;
            case 1:
                holder.setText(R.id.tv_status, "待发货");
                holder.setTextVisible(R.id.tv_cancel, "");
                holder.setText(R.id.tv_type, "提醒发货");
                break;
            case 2:
                // For status 2 only the status label depends on whether an express number exists
                // ("shipped" without one, "in delivery" with one); the action button reads
                // "confirm receipt" in both cases.
                if(EmptyUtils.isEmpty(item.getExpressNo())){
                    holder.setText(R.id.tv_status, "已发货");
                    holder.setText(R.id.tv_type, "确认收货");
                }else{
                    holder.setText(R.id.tv_status, "配送中");
                    holder.setText(R.id.tv_type, "确认收货");
                }
                holder.setTextVisible(R.id.tv_cancel, "查看订单详情");
                break;
            case 4:
                holder.setText(R.id.tv_status, "交易成功");
                holder.setTextVisible(R.id.tv_cancel, "删除订单");
                holder.setText(R.id.tv_type, "去评价");
                break;
            default:
                holder.getView(R.id.ll_footer).setVisibility(View.GONE);
                break;
        }
        // totalMoney already holds the fee.
        holder.setText(R.id.tv_total, "共" + item.getCloShopOrderDetailList().size() + "件商品，合计￥" + item.getTotalMoney());
        ((XRecyclerView) holder.getView(R.id.rc_goods)).setRefreshEnabled(false);
        ((XRecyclerView) holder.getView(R.id.rc_goods)).setLoadMoreEnabled(false);
        // The decoration is added on the first bind only, so recycled rows keep a single one.
        IRecyclerViewHelper.init().setRecycleLineLayout(mContext, LinearLayoutManager.VERTICAL,
                ((XRecyclerView) holder.getView(R.id.rc_goods)));
        // After the decoration check, a new goods adapter is set on every bind, passing this
        // order's id and true so that tapping a goods row also opens this order's detail.
        if (((XRecyclerView) holder.getView(R.id.rc_goods)).getItemDecorationCount() == 0) {
            ((XRecyclerView) holder.getView(R.id.rc_goods))
                    .addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL,
                            (int)SizeUtils.dp2px(mContext, 0.5f)));
        }
        //第四个参数判断是否跳转
        ((XRecyclerView) holder.getView(R.id.rc_goods)).setAdapter(new DressOrderGoodsListAdapter(mContext,
                item.getCloShopOrderDetailList(),
                item.getOrderId(),
                true));

        // The status is read from the bound item at click time. The same codes as above pick the
        // action, and any other code does nothing.
        holder.setOnClickListener(R.id.tv_type, new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                switch (item.getStatus()) {
                    case 0:
                        goToDetail(item.getOrderId());
                        break;
                    case 1:
                        remainOrder(item.getOrderId());
                        break;
                    case 2:
                        updateOrderEnd(item);
                        break;
                    case 4:
                        Intent intent = new Intent(mContext, CreateCloCommentActivity.class);
                        intent.putExtra("ORDERID", item.getOrderId());
                        // The picture extra is added only when the order has line items and the
                        // first one has at least one picture; otherwise the comment screen gets no
                        // picture.
                        if(EmptyUtils.isNotEmpty(item.getCloShopOrderDetailList())&&
                                EmptyUtils.isNotEmpty(item.getCloShopOrderDetailList().get(0).getPic())){
                            intent.putExtra("PICTURE",
                                    item.getCloShopOrderDetailList().get(0).getPic().get(0));
                        }
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
        // For status 1 this button has no action; for status 2 it only opens the detail.
        holder.setOnClickListener(R.id.tv_cancel, new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                switch (item.getStatus()) {
                    case 0:
                        // Cancelling takes two steps: after this confirmation a reason picker is
                        // shown, and only choosing a reason calls cancelOrder.
                        dialog = newCommonDialog("确定取消订单？");
                        dialog.setSubmit(new OnOnceClickListener() {
                            @Override
                            public void onOnceClick(View v) {
                                dialog.dismiss();
                                initTypePicker(item.getOrderId());
                            }
                        });
                        break;
                    case 2:
                        goToDetail(item.getOrderId());
                        break;
                    case 4:
                        dialog = newCommonDialog("确定删除订单？");
                        dialog.setSubmit(new OnOnceClickListener() {
                            @Override
                            public void onOnceClick(View v) {
                                dialog.dismiss();
                                deleteOrder(item.getOrderId());
                            }
                        });
                        break;
                }
            }
        });
    }
    //跳转详情
    private void goToDetail(int id) {
        Intent intent = new Intent(mContext,CloOrderDetailActivity.class);
        intent.putExtra("ID", id);
        mContext.startActivity(intent);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, MyAllCloOrderBean item) {
        return R.layout.item_order;
    }

    //移除订单
    private void deleteOrder(int id) {
        // On success only the order-count event is posted and a toast shown; this adapter's data
        // list is not changed here.
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                showToastMsg("操作成功");
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        CloOrderMethods.getInstance().deleteCloOrderById(subscriber, id);
        rxManager.add(subscriber);
    }
    //取消订单
    private void cancelOrder(int id){
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                // Cancellation also posts UPDATE_INTEGRATE, as confirming receipt does, while
                // deletion posts only the order-count event.
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                showToastMsg("操作成功");
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        CloOrderMethods.getInstance().deleteCancelCloOrder(subscriber, id);
        rxManager.add(subscriber);
    }

    //提醒发货
    private void remainOrder(int id) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                // A SURE-type dialog with the reminder message; it is not stored in the dialog
                // field.
                newCommonDialog("提醒成功\n请在24小时后重新提醒").setDialogType(CommonDialog.TYPE.SURE);
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        CloOrderMethods.getInstance().remindClothes(subscriber, id);
        rxManager.add(subscriber);
    }
    //确认收货  改变订单状态
    private void updateOrderEnd(MyAllCloOrderBean  item){
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                // After a confirmed receipt, the dialog's function button opens the comment screen
                // with the same order id and first-picture extras as the status-4 button.
                dialog = newCommonDialog("确认收货成功");
                dialog.setDialogType(CommonDialog.TYPE.SURE);
                dialog.setFuncText("去评价");
                dialog.setBtnFunc(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, CreateCloCommentActivity.class);
                        intent.putExtra("ORDERID",item.getOrderId());
                        if(EmptyUtils.isNotEmpty(item.getCloShopOrderDetailList())
                                &&EmptyUtils.isNotEmpty(item.getCloShopOrderDetailList().get(0).getPic())){
                            intent.putExtra("PICTURE",
                                    item.getCloShopOrderDetailList().get(0).getPic().get(0));
                        }
                        mContext.startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        CloOrderMethods.getInstance().updateCloOrderEnd(subscriber, item.getOrderId());
        rxManager.add(subscriber);
    }
//初始化选项
private void initTypePicker(int id) {
    // The picker is rebuilt on every cancel, and the same four fixed reasons are refilled each
    // time.
    typeStrList.clear();
    typeStrList.add("我不想买了");
    typeStrList.add("信息填写错误，重新拍");
    typeStrList.add("卖家缺货");
    typeStrList.add("同城见面交易");
    typePicker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {
            // The selected option indices are not used; confirming any reason calls cancelOrder
            // with only the order id captured when the picker was built.
            cancelOrder(id);
        }
    }).setCancelColor(ResourceUtils.getColor(mContext,R.color.c_FE6F4E))
            .setSubmitColor( ResourceUtils.getColor(mContext,R.color.base_color))
            .build();
    typePicker.setPicker(typeStrList);
    typePicker.show();
}
}
