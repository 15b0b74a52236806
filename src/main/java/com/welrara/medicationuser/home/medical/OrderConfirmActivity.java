/*
 * Confirms an order for the goods passed in the intent: it lists them, totals their prices, lets
 * the user choose address and delivery mode, and submits the order. doLogicFunc loads the default
 * address, builds the item rows, the delivery picker and the goods list, then wires the clicks and
 * an address event. addressId, totalPrice and the delivery row's text are shared state: replies,
 * the picker and the address event write them, and createOrder reads them. setItemView must run
 * before initTypePicker, because the picker's callback and its fee row use the views that
 * setItemView creates.
 */
package com.welrara.medicationuser.home.medical;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.AddOrderMedicalParams;
import com.common.retrofit.entity.params.AddOrderParams;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.common.retrofit.entity.result.DefaultAddressBean;
import com.common.retrofit.methods.AddressMethods;
import com.common.retrofit.methods.OrderMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.AddressBeanEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.config.ConfigAttrs;
import com.common.widget.itemview.config.Mode;
import com.common.widget.itemview.item.CenterEditItem;
import com.common.widget.itemview.item.TextItem;
import com.common.widget.itemview.item.TextNoArrowItem;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.address.AddressListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Description: 订单确认
 */
public class OrderConfirmActivity extends BaseMvpActivity {
    /**
     * Intent extra key for the AddOrderStoreParams holding the store and its medicines.
     */
    public static final String GOODSIGNAL = "GOODSIGNAL";
    private TextView tvAddress;
    private TextView tvNum, expressView;
    private TextView tvStore;
    private TextView tvName;
    private TextView tvTotal;
    private TextView tvFormat;
    private DeleteEditText evRemark;
    private TextView tvPrice;
    private ImageView ivPicture;
    private Button btnSubmit;
    /**
     * Stays 0 until the default address reply or an address event sets it.
     */
    private int addressId;
    private OptionsPickerView typePicker;
    private List<String> typeStrList = new ArrayList<>();
    private BaseItemLayout itemLayout;
    private AddOrderStoreParams goodsParams;
    private XRecyclerView goodsList;


    @Override
    protected void setNavigation() {
        // A missing extra leaves goodsParams null, and setData then shows the empty state.
        goodsParams = getIntent().getParcelableExtra(GOODSIGNAL);
        setNavigationBack("订单确认");
    }


    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirms;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvStore = (TextView) findViewById(R.id.tv_store);
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvFormat = (TextView) findViewById(R.id.tv_format);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNum = (TextView) findViewById(R.id.tv_num);
        itemLayout = (BaseItemLayout) findViewById(R.id.layout);
        tvTotal = (TextView) findViewById(R.id.tv_total_price);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        goodsList= (XRecyclerView) findViewById(R.id.rc_goods);
    }

    @Override
    protected void doLogicFunc() {
        reqHttpData();
        setItemView();
        initTypePicker();
        setData();
        attachClickListener(btnSubmit);
        attachClickListener(tvAddress);
        attachClickListener(tvStore);
        // An address chosen on the address list arrives as this event and overrides the default
        // address's id and text.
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

    private void reqHttpData() {
        CommonSubscriber<DefaultAddressBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                DefaultAddressBean addressBean = (DefaultAddressBean) o;
                if(EmptyUtils.isNotEmpty(addressBean)){
                    addressId=addressBean.getAppUserAddressId();
                    // Joins province, city, area and street with no separator between them.
                    tvAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());
                }
            }

            @Override
            public void onError(String e, int code) {
                // On failure only the prompt text is shown; addressId is left unchanged.
                tvAddress.setText("请选择收货地址");
            }
        });
        AddressMethods.getInstance().findDefaultAddressByAddressId(subscriber);
        rxManager.add(subscriber);
    }

    /**
     * Sum of price times quantity for the listed goods, without the delivery fee; the picker adds
     * the fee on top.
     */
    private float totalPrice;

    private void setData() {
        // With no goods the empty state is shown, and the total and goods list stay unfilled.
        if (EmptyUtils.isEmpty(goodsParams)) {
            statusEmpty();
        }else{
            // Every listed medicine is priced: 12.5 x 2 and 4.5 x 1 give a total of 29.5.
            for (AddOrderMedicalParams medicine : goodsParams.getMedicine()) {
                totalPrice += medicine.getNum() * medicine.getPrice();
            }
            // Shows the goods-only total, which matches the pickup default on the delivery row.
            tvTotal.setText("预计：" +totalPrice + "元");
            statusContent();
            tvStore.setText(goodsParams.getStoreName());
            // The goods list is fixed, so pull-to-refresh and load-more are turned off.
            goodsList.setRefreshEnabled(false);
            goodsList.setLoadMoreEnabled(false);
            IRecyclerViewHelper.init().setRecycleLineLayout(context,LinearLayoutManager.VERTICAL,goodsList);
            goodsList.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 0.5f)));
            goodsList.setAdapter(new OrderGoodsListAdapter(context,goodsParams.getMedicine()));
        }
    }

    private TextView feeView;

    /**
     * Builds four rows whose indexes are used elsewhere: row 0 is the delivery row with a
     * right-hand text that defaults to "到店取货", row 1 takes the buyer's remark, row 2 shows the fee
     * and row 3 a notice.
     */
    private void setItemView() {
        List<String> valueList = new ArrayList<>();
        valueList.add("配送方式");
        valueList.add("买家留言：");
        valueList.add("配送费用：");
        valueList.add("友情提示：");
        List<String> hintList = new ArrayList<>();
        hintList.add("");
        hintList.add("输入您给卖家的留言");
        hintList.add("免运费");
        hintList.add("补贴商品一经出售，概不退货，敬请谅解！");
        ConfigAttrs attrs = new ConfigAttrs();
        attrs.setValueList(valueList)
                .setItemMode(Mode.TEXT_NOARROW)
                .setValueCenterList(hintList)
                .setCenterTextSize(13)
                .setCenterTextColor(ResourceUtils.getColor(context, R.color.normal_text_color))
                .setCenterTextHintColor(ResourceUtils.getColor(context, R.color.normal_hint_text_color))
                .setItemMode(0, Mode.TEXT)
                .setItemMode(1, Mode.CENTER_EDIT)
                .setRightText(0, "到店取货")
                .setItemMarginTop(10)
                .setMarginLeft(90).setArrowResId(R.mipmap.icon_next_base);
        itemLayout.setConfigAttrs(attrs)
                .create();
        // The remark field and the delivery text view are taken by index, which ties them to the
        // row order above.
        evRemark = ((CenterEditItem) itemLayout.getViewList().get(1)).getCenterEditView();
        expressView = ((TextItem) itemLayout.getViewList().get(0)).getRightTextView();
    }


    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == tvAddress.getId()) {
            gotoActivity(AddressListActivity.class);
        } else if (view.getId() == tvStore.getId()) {
            // clicking the store name does nothing
        } else if (view.getId() == btnSubmit.getId()) {
            createOrder();
        }

    }

    /**
     * The picker offers express delivery at index 0 and pickup at index 1; choosing one updates
     * the delivery text, the fee row and the shown total.
     */
    private void initTypePicker() {
        typeStrList.clear();
        typeStrList.add("急速送达");
        typeStrList.add("到店取货");
        ((TextNoArrowItem) itemLayout.getViewList().get(2)).getCenterTextView().setText("免运费");
        typePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                expressView.setText(typeStrList.get(options1));
                // For example, with totalPrice 29.5, pickup shows 29.5 and express shows 31.5 with
                // a 2.00 fee.
                if (options1 == 1) {
                    tvTotal.setText("预计：" + totalPrice + "元");
                    ((TextNoArrowItem) itemLayout.getViewList().get(2)).getCenterTextView().setText("免运费");
                } else if (options1 == 0) {
                    float total = totalPrice + 2f;
                    tvTotal.setText("预计：" + total + "元");
                    ((TextNoArrowItem) itemLayout.getViewList().get(2)).getCenterTextView().setText("￥ 2.00");
                }
            }
        }).setCancelColor(ResourceUtils.getColor(context, R.color.c_FE6F4E))
                .setSubmitColor(ResourceUtils.getColor(context, R.color.base_color)).build();
        // Only one column of options is set, so options2 and options3 are not read.
        typePicker.setPicker(typeStrList);
        // The delivery row (item 0) opens the picker.
        itemLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    typePicker.show();
                }
            }
        });
    }

    private void createOrder() {
        ArrayList arrayList = new ArrayList<AddOrderStoreParams>();
        // The express type sent is the delivery row's shown text, which stays "到店取货" until the
        // user picks another option.
        goodsParams.setExpressType(getTextViewStr(expressView));
        goodsParams.setRemarks(getEditTextStr(evRemark));
        // pickup in store is free, express delivery costs 2
        goodsParams.setFee(StringUtils.isNotNullAndEqual("到店取货", getTextViewStr(expressView)) ? "0" : "2");
        // The single store's params are wrapped in a list because the order takes a list of
        // stores.
        arrayList.add(goodsParams);
        AddOrderParams params = new AddOrderParams();
        // Sends whatever addressId holds at submit time, which is 0 if no address was ever loaded
        // or chosen.
        params.setAppUserAddressId(addressId);
        params.setGoods(arrayList);
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                showToastMsg("订单提交成功");
                // On success the screen closes after the toast.
                onBackPressed();
            }

            @Override
            public void onError(String e, int code) {
                // On failure the dialog is dismissed and the server message is shown, so the user
                // can submit again.
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        OrderMethods.getInstance().insertOrder(subscriber, params);
        rxManager.add(subscriber);
    }
}
