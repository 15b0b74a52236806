/*
 * Binds each order into the item_order layout: the shop name, a status label, a footer whose two
 * buttons depend on the numeric status, a total line and a nested list of the order's goods.
 * Button clicks switch on the same status again when clicked. Each click either opens another
 * screen or starts an OrderMethods request through a helper that shows a progress dialog,
 * subscribes a CommonSubscriber and registers it with rxManager. Successful cancel, delete and
 * confirm requests do not edit the list; they post ORDER_COUNT_CHANGE on RxBus, and
 * YYOrderListFragment reloads page 1 when it sees that event. All confirmation and result dialogs
 * share one dialog field.
 */
package com.welrara.medicationuser.mine.order;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.MyAllOrderBean;
import com.common.retrofit.entity.result.SendUserBean;
import com.common.retrofit.methods.OrderMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.AppUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are MyAllOrderBean items. mContext, rxManager and the dialog, progress and toast helpers
 * used below are not declared here and come from CommonAdapter.
 */
public class YYOrderListAdapter extends CommonAdapter<MyAllOrderBean> {

    /**
     * Assigned only by initTypePicker and holds the picker that call last built.
     */
    private OptionsPickerView typePicker;
    /**
     * Reason labels for the picker. initTypePicker clears the list and refills it with the same
     * four entries, so repeated calls never duplicate them.
     */
    private List<String> typeStrList = new ArrayList<>();
    /**
     * Holds the dialog created last. The submit, cancel and function-button listeners read this
     * field when clicked, so they dismiss whichever dialog was assigned to it last.
     */
    private CommonDialog dialog;

    public YYOrderListAdapter(Context context, List<MyAllOrderBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, MyAllOrderBean item, int position) {
        holder.setText(R.id.tv_store, item.getShopName());
        // Tapping anywhere on the row opens OrderDetailActivity with the order id under the ID
        // extra. A new listener capturing this bind's item is set on every bind, so a recycled
        // holder never opens the previous order.
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("ID", item.getOrderId());
                mContext.startActivity(intent);
            }
        });

        // The footer and its action button are reset to visible first so that a holder last used
        // for a status which hid them shows them again.
        holder.getView(R.id.ll_footer).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
        // Codes 1, 2, 3, 4, 8 and 9 are the only statuses with footer actions. Any other code
        // hides the whole footer. Cases 8 and 9 hide tv_type.
        switch (item.getStatus()) {
            // Codes 1 and 2 offer cancellation, code 3 offers the courier's contact, and codes 4,
            // 8 and 9 offer deletion. The tv_cancel listener below maps the same codes to those
            // actions.
            case 1://待发货
                holder.setText(R.id.tv_status, "待发货");
                holder.setText(R.id.tv_cancel, "取消订单");
                holder.setText(R.id.tv_type, "提醒发货");
                break;
            case 2://待取货
                holder.setText(R.id.tv_status, "待取货");
                holder.getView(R.id.ll_footer).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_cancel, "取消订单");
                holder.setText(R.id.tv_type, "确认取货");
                break;
            case 3://配送中
                holder.setText(R.id.tv_status, "配送中");
                holder.setTextVisible(R.id.tv_cancel, "查看配送人信息");
                holder.setText(R.id.tv_type, "确认收货");
                break;
            case 4://待评价
                holder.setText(R.id.tv_status, "待评价");
                holder.setTextVisible(R.id.tv_cancel, "删除订单");
                holder.setText(R.id.tv_type, "去评价");
                break;
            case 8://已取消
                holder.setText(R.id.tv_status, "已取消");
                holder.setTextVisible(R.id.tv_cancel, "删除订单");
                holder.getView(R.id.tv_type).setVisibility(View.GONE);
                break;
            case 9://已完成
                holder.setText(R.id.tv_status, "已完成");
                holder.setTextVisible(R.id.tv_cancel, "删除订单");
                holder.getView(R.id.tv_type).setVisibility(View.GONE);
                break;
            default:
                holder.getView(R.id.ll_footer).setVisibility(View.GONE);
                break;
        }
        // The total is what the order costs with its fee (totalMoney).
        holder.setText(R.id.tv_total, "共" + item.getGoods().size() + "件药品，合计￥" + item.getTotalMoney());
        ((XRecyclerView) holder.getView(R.id.rc_goods)).setRefreshEnabled(false);
        ((XRecyclerView) holder.getView(R.id.rc_goods)).setLoadMoreEnabled(false);
        // The inner goods list is configured again on every bind. Its MarginDecoration is added
        // only once, so a recycled XRecyclerView keeps a single divider.
        IRecyclerViewHelper.init().setRecycleLineLayout(mContext, LinearLayoutManager.VERTICAL, (XRecyclerView) holder.getView(R.id.rc_goods));
        if (((XRecyclerView) holder.getView(R.id.rc_goods)).getItemDecorationCount() == 0) {
            ((XRecyclerView) holder.getView(R.id.rc_goods)).addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(mContext, 0.5f)));
        }
        ((XRecyclerView) holder.getView(R.id.rc_goods)).setAdapter(new OrderGoodsListAdapter(mContext, item.getGoods(), item.getOrderId(), true));

        // Primary action button. For codes 8, 9 and any other code the switch does nothing, which
        // matches tv_type being hidden for those codes.
        holder.setOnClickListener(R.id.tv_type, new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                switch (item.getStatus()) {
                    case 1:
                        remainOrder(item.getOrderId());
                        break;
                    case 2:
                        // Status 2 confirms pickup with type 1 and status 3 confirms receipt with
                        // type 2. updateOrderEnd uses the type both as the request argument and to
                        // pick the success dialog.
                        updateOrderEnd(item, 1);
                        break;
                    case 3:
                        updateOrderEnd(item, 2);
                        break;
                    case 4:
                        // The review screen gets the shop id, the order id under MEDICALID and,
                        // only when goods exist, the first item's picture under PICTURE.
                        Intent intent = new Intent(mContext, CreateCommentActivity.class);
                        intent.putExtra("SHOPID", item.getShopId());
                        intent.putExtra("MEDICALID", item.getOrderId());
                        if (EmptyUtils.isNotEmpty(item.getGoods())) {
                            intent.putExtra("PICTURE", item.getGoods().get(0).getPic());
                        }
                        mContext.startActivity(intent);
                        break;
                }

            }
        });

        // Secondary button. For codes 1, 2, 4, 8 and 9 the network call runs only after the submit
        // button of the confirmation dialog is pressed. Code 3 requests the courier at once.
        holder.setOnClickListener(R.id.tv_cancel, new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                switch (item.getStatus()) {
                    case 1:
                        // The dialog is stored in the shared field before setSubmit because the
                        // submit listener dismisses it through that field.
                        dialog = newCommonDialog("确定取消订单？");
                        dialog.setSubmit(new OnOnceClickListener() {
                            @Override
                            public void onOnceClick(View v) {
                                dialog.dismiss();
                                cancelOrder(item.getOrderId());
                            }
                        });
                        break;
                    case 2:
                        dialog = newCommonDialog("确定取消订单？");
                        dialog.setSubmit(new OnOnceClickListener() {
                            @Override
                            public void onOnceClick(View v) {
                                dialog.dismiss();
                                cancelOrder(item.getOrderId());
                            }
                        });
                        break;
                    case 3:
                        getCourierInfo(item.getOrderId());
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
                    case 8:
                        dialog = newCommonDialog("确定删除订单？");
                        dialog.setSubmit(new OnOnceClickListener() {
                            @Override
                            public void onOnceClick(View v) {
                                dialog.dismiss();
                                deleteOrder(item.getOrderId());
                            }
                        });
                        break;
                    case 9:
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

    @Override
    protected int getItemViewLayoutId(int position, MyAllOrderBean item) {
        return R.layout.item_order;
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int id) {
        // Both onNext and onError dismiss the progress dialog. On success no row is removed
        // locally; ORDER_COUNT_CHANGE with true makes each subscribed YYOrderListFragment reload
        // from page 1.
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                showToastMsg("操作成功");
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        OrderMethods.getInstance().deleteOrderById(subscriber, id);
        // The subscriber is registered with rxManager, which the fragment clears through
        // adapter.clearRxManager() in onDestroy.
        rxManager.add(subscriber);
    }

    /**
     * 查看配送人信息
     */
    private void getCourierInfo(int id) {
        // Looks up the courier for the order id and offers to dial them.
        showProgressingDialog();
        CommonSubscriber<SendUserBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                // onNext receives an Object, cast to SendUserBean to match the subscriber's type
                // parameter.
                final SendUserBean bean = (SendUserBean) o;
                dismissProgressDialog();
                // An empty result only dismisses the progress dialog and shows no message.
                if (!EmptyUtils.isEmpty(bean)) {
                    // The courier's loginName is used as the phone number. nullToStr turns a null
                    // name into a string for the text, while the call intent gets the raw value.
                    dialog = newCommonDialog("配送员联系电话\n" + StringUtils.nullToStr(bean.getLoginName()));
                    // The button roles differ from their names: the cancel button dials and the
                    // submit button only closes the dialog.
                    dialog.setCancelText("拨打");
                    dialog.setSubmitText("确定");
                    dialog.setCancel(new OnOnceClickListener() {
                        @Override
                        public void onOnceClick(View v) {
                            dialog.dismiss();
                            mContext.startActivity(AppUtils.gettakeCallIntent(bean.getLoginName()));
                        }
                    });
                    dialog.setSubmit(new OnOnceClickListener() {
                        @Override
                        public void onOnceClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        OrderMethods.getInstance().getCourierInfo(subscriber, id);
        rxManager.add(subscriber);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int id) {
        // Cancels the order without sending any reason. Unlike deleteOrder, success posts
        // UPDATE_INTEGRATE as well as ORDER_COUNT_CHANGE.
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                showToastMsg("操作成功");
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        OrderMethods.getInstance().cancelOrderById(subscriber, id);
        rxManager.add(subscriber);
    }

    /**
     * 提醒发货
     */
    private void remainOrder(int id) {
        // Sends a shipping reminder. Success shows a SURE-type dialog and posts no RxBus event, so
        // the list is not reloaded. That dialog is not stored in the dialog field and gets no
        // button listener here.
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                newCommonDialog("提醒成功\n请在24小时后重新提醒")
                        .setDialogType(CommonDialog.TYPE.SURE);
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        OrderMethods.getInstance().remind(subscriber, id);
        rxManager.add(subscriber);
    }

    /**
     * Confirms pickup (type 1) or receipt (type 2) for the item, and both post the two refresh
     * events. Type 1's button only dismisses. Type 2's button also opens CreateCommentActivity,
     * without the PICTURE extra that the tv_type path adds. Any other type posts the events and
     * shows no dialog.
     */
    private void updateOrderEnd(MyAllOrderBean item, final int type) {
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                if (type == 1) {
                    dialog = newCommonDialog("确认取货成功");
                    dialog.setDialogType(CommonDialog.TYPE.SURE);
                    dialog.setFuncText("确定");
                    dialog.setBtnFunc(new OnOnceClickListener() {
                        @Override
                        public void onOnceClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else if (type == 2) {
                    dialog = newCommonDialog("确认收货成功");
                    dialog.setDialogType(CommonDialog.TYPE.SURE);
                    dialog.setFuncText("去评价");
                    dialog.setBtnFunc(new OnOnceClickListener() {
                        @Override
                        public void onOnceClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, CreateCommentActivity.class);
                            intent.putExtra("SHOPID", item.getShopId());
                            intent.putExtra("MEDICALID", item.getOrderId());
                            mContext.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        OrderMethods.getInstance().updateOrderEnd(subscriber, item.getOrderId(), type);
        rxManager.add(subscriber);
    }

    /**
     * Rebuilds the cancel-reason picker for the order id with four fixed labels and shows it.
     * Choosing any option calls cancelOrder(id), and the selected indexes are not sent with the
     * request.
     */
    private void initTypePicker(final int id) {
        typeStrList.clear();
        typeStrList.add("我不想买了");
        typeStrList.add("信息填写错误，重新拍");
        typeStrList.add("卖家缺货");
        typeStrList.add("同城见面交易");
        // 选项选择器
        typePicker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                cancelOrder(id);
            }
        })
                .setCancelColor(ResourceUtils.getColor(mContext, R.color.c_FE6F4E))
                .setSubmitColor(ResourceUtils.getColor(mContext, R.color.base_color))
                .build();
        typePicker.setPicker(typeStrList);

        typePicker.show();
    }
}
