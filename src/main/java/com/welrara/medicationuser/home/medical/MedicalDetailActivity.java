/*
 * Shows one medication's detail through MedicalDetailAdapter, built from the shop id, medication
 * id and code string passed in the intent. The bottom bar opens the shop's chat list or store page
 * with the shop id, adds the item to the cart through the presenter, or opens a buy dialog. The
 * cart icon in the navigation bar posts a bus event and returns to MainActivity. The buy path
 * reads the loaded MedicationBean from the adapter, fills the dialog with it, and turns the chosen
 * quantity into a one-item order for OrderConfirmActivity.
 */
package com.welrara.medicationuser.home.medical;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.params.AddOrderMedicalParams;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.common.retrofit.entity.result.MedicationBean;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.BaseBottomDialog;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.linearlayout.addnumberview.AddOneLinearLayout;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.StoreInfoActivity;
import com.welrara.medicationuser.mvpfunc.contract.MedicalContract;
import com.welrara.medicationuser.mvpfunc.presenter.MedicalPresenterImpl;
import com.welrara.payandlogin.ShareUtil;
import com.welrara.payandlogin.share.ShareListener;

import java.util.ArrayList;

import rx.functions.Action1;

public class MedicalDetailActivity extends BaseMvpActivity<MedicalPresenterImpl> implements MedicalContract.View {
    public static final String SHOPID = "SHOPID";
    public static final String MEDICATIONID = "MEDICATIONID";
    public static final String KEYCODE = "KEYCODE";
    private MedicalDetailAdapter adapter;
    private BaseBottomDialog dialogFragment;
    private Button btnConfirms;
    private BaseBottomDialog buyDialog;//购买对话框

    private TextView tvWechat; //微信好友
    private TextView tvWechatD; //朋友圈
    private TextView tvQQ;//QQ好友
    private TextView tvCancel;//取消
    private ImageView ivPicture;
    private TextView tvPrice;//单价
    private TextView tvTotalLeft;//库存
    private AddOneLinearLayout tvNumber;//购买件数
    private MedicationBean medicationBean;
    /**
     * Sent as the description text by every share target in shareFunc.
     */
    private String shareContent = "来自耀药的药品分享";
    //    分享回调
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void shareSuccess() {
            showToastMsg("分享成功");
        }

        @Override
        public void shareFailure(Exception e) {
            showToastMsg("分享失败");
        }

        @Override
        public void shareCancel() {
            showToastMsg("取消分享");
        }
    };//分享监听
    private XRecyclerView recyclerView;

    private LinearLayout btnChat;//聊一聊
    private LinearLayout btnStore;//到店
    private TextView tvToCart;//加入购物车
    private TextView tvToBuy;//立即购买
    private WidgetButton btnCart;//购物车
    /**
     * Holds btnCart as the single right-hand menu item of the navigation bar.
     */
    private WidgetButton[] widgetBtns;
    private int shopid;
    private int medicationid;
    /**
     * Null when the KEYCODE extra is absent; it is only handed to the adapter.
     */
    private String codeId;
    @Override
    protected MedicalPresenterImpl createPresenterInstance() {
        return new MedicalPresenterImpl();
    }

    @Override
    protected void setNavigation() {
        shopid = getIntent().getIntExtra(SHOPID,0);
        medicationid = getIntent().getIntExtra(MEDICATIONID,0);
        codeId = getIntent().getStringExtra(KEYCODE);
        // btnCart is created here rather than found in the layout, and doLogicFunc attaches its
        // click listener, so that method relies on this one having run first.
        btnCart = new WidgetButton(context);
        btnCart.setBackgroundResource(R.mipmap.icon_cart_white);
        widgetBtns = new WidgetButton[]{btnCart};
        getNavigationBar().setRightMenus(widgetBtns);
        setNavigationBack("药品详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_detail;
    }

    @Override
    protected void onViewCreated() {
        recyclerView= (XRecyclerView)findViewById(R.id.recycle);
        btnChat = (LinearLayout)findViewById(R.id.btn_chat);
        btnStore = (LinearLayout)findViewById(R.id.btn_store);
        tvToCart = (TextView)findViewById(R.id.tv_to_cart);
        tvToBuy = (TextView)findViewById(R.id.tv_to_buy);

    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        attachClickListener(btnChat);
        attachClickListener(btnStore);
        attachClickListener(tvToCart);
        attachClickListener(tvToBuy);
        attachClickListener(btnCart);
        // The MEDICAL_ID event posted once this screen's detail has loaded replaces medicationid for
        // cart and order actions (a scanned code opens the screen without one). The subscription
        // is not sticky, so an id kept from an earlier item's screen does not reach it. The adapter
        // keeps the id it was constructed with.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        // The event value is cast to int, so it must be an Integer; events with
                        // other keys are ignored.
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "MEDICAL_ID")) {
                            medicationid = (int) rxKeyEvent.getValue();
                        }
                    }
                }));
    }

    private void setRecyclerView() {
        // All detail content comes from this adapter, which later supplies the MedicationBean,
        // share data and store name used below.
        adapter = new MedicalDetailAdapter(context,shopid,medicationid,codeId);
        IRecyclerViewHelper.init().setRecycleLineLayout(context,LinearLayoutManager.VERTICAL,recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context,10)));
        // Only pull-down refresh stays on for this single detail page.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        //下拉刷新
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh makes no request here: it stops the indicator at once and rebinds the
                // rows the adapter already holds.
                recyclerView.refreshComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onViewClicked(View view) {
        // Clicks are told apart by view id; chat and store both pass the shop id under the extra
        // key ID.
        if(view.getId() == btnChat.getId()){
            Intent intent = new Intent(context,TeacherListActivity.class);
            intent.putExtra("ID",shopid);
            startActivity(intent);
        }else if(view.getId() == btnStore.getId()){
            Intent intent = new Intent(context,StoreInfoActivity.class);
            intent.putExtra("ID",shopid);
            startActivity(intent);
        }else if(view.getId() == tvToBuy.getId()){
            showDialogInfo();
        }else if(view.getId() == tvToCart.getId()){
            presenter.addToCart(shopid, medicationid);
        }else if(view.getId() == btnCart.getId()){
            RxBus.getDefault().post(new RxKeyEvent("CART_CHECK_SUCCESS", true));
            gotoActivity(MainActivity.class);
        }
    }
    /**
     * Opens the share sheet. Each of its three targets dismisses the sheet and stops with a toast
     * when the medication has no share URL. Otherwise it shares the name, shareContent and URL if
     * the matching app is installed.
     */
    private void shareFunc() {
        dialogFragment = BaseBottomDialog.newInstance(R.layout.base_bottom_share_view);
        dialogFragment.show(((BaseMvpActivity)context).getSupportFragmentManager(), "shareDialog");
        ((BaseMvpActivity)context).getSupportFragmentManager().executePendingTransactions();
        // The pending transactions run just above make the dialog exist now, so getDialog() is not
        // null for these lookups.
        tvWechat = (TextView)dialogFragment.getDialog().findViewById(R.id.tv_wechat);
        tvWechatD = (TextView)dialogFragment.getDialog().findViewById(R.id.tv_wechatd);
        tvQQ = (TextView)dialogFragment.getDialog().findViewById(R.id.tv_qq);
        tvCancel = (TextView)dialogFragment.getDialog().findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialogFragment.dismiss();
            }
        });
        tvWechat.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialogFragment.dismiss();
                if(EmptyUtils.isEmpty(adapter.getMedicationBean().getShareUrl())){
                    showToastMsg("暂无内容可供分享");
                    return;
                }
                // The install check runs only after the URL check, so a missing URL gives its
                // toast even when the app is absent.
                if(ShareUtil.isInstalled(3,context)){
                    ShareUtil.shareWeb(context,3,adapter.getMedicationBean().getName(),shareContent,adapter.getMedicationBean().getShareUrl(),null,shareListener);
                }else{
                    showToastMsg("未安装微信");
                }
            }
        });
        tvWechatD.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialogFragment.dismiss();
                if(EmptyUtils.isEmpty(adapter.getMedicationBean().getShareUrl())){
                    showToastMsg("暂无内容可供分享");
                    return;
                }
                if(ShareUtil.isInstalled(4,context)){
                    ShareUtil.shareWeb(context,4,adapter.getMedicationBean().getName(),shareContent,adapter.getMedicationBean().getShareUrl(),null,shareListener);
                }else{
                    showToastMsg("未安装微信");
                }
            }
        });
        tvQQ.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialogFragment.dismiss();
                if(EmptyUtils.isEmpty(adapter.getMedicationBean().getShareUrl())){
                    showToastMsg("暂无内容可供分享");
                    return;
                }
                if(ShareUtil.isInstalled(1,context)){
                    ShareUtil.shareWeb(context,1,adapter.getMedicationBean().getName(),shareContent,adapter.getMedicationBean().getShareUrl(),null,shareListener);
                }else{
                    showToastMsg("未安装QQ");
                }
            }
        });
    }
    /**
     * Does nothing until the adapter holds a MedicationBean, so the buy dialog cannot open before
     * the detail has loaded.
     */
    private void showDialogInfo() {
        // Kept in a field because setBuyData, the confirm listener and setParams all read it after
        // this method returns.
        medicationBean = adapter.getMedicationBean();
        if(EmptyUtils.isEmpty(medicationBean)){
            return;
        }
        buyDialog = BaseBottomDialog.newInstance(R.layout.dialog_medical_buy);
        buyDialog.show(((BaseMvpActivity)context).getSupportFragmentManager(), "buyDialog");
        ((BaseMvpActivity)context).getSupportFragmentManager().executePendingTransactions();
        // As in shareFunc, the pending transactions have just been run so the dialog's views exist
        // for these lookups.
        ivPicture = (ImageView)buyDialog.getDialog().findViewById(R.id.iv_picture);
        tvPrice = (TextView)buyDialog.getDialog().findViewById(R.id.tv_price);
        tvTotalLeft = (TextView)buyDialog.getDialog().findViewById(R.id.tv_total_left);
        tvNumber = (AddOneLinearLayout)buyDialog.getDialog().findViewById(R.id.tv_number);
        btnConfirms = (Button)buyDialog.getDialog().findViewById(R.id.btn_confirms);
        // Runs after every dialog view has been found, since it writes into all four.
        setBuyData();
        btnConfirms.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // Stock is checked on confirm. With stock 0 the stepper shows 0, only a toast
                // results, and the dialog stays open.
                if(medicationBean.getStock() <= 0){
                    showToastMsg("库存不足");
                }else {
                    buyDialog.dismiss();
                    Intent intent = new Intent(context, OrderConfirmActivity.class);
                    // The order goes in under the extra key GOODSIGNAL.
                    intent.putExtra("GOODSIGNAL", setParams());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a one-item order for this shop. The medication's name, picture, specification and
     * price come from medicationBean, the quantity from the stepper, and the store name from the
     * adapter.
     */
    private AddOrderStoreParams setParams() {
        AddOrderStoreParams params = new AddOrderStoreParams();
        ArrayList<AddOrderMedicalParams> medicalParamses = new ArrayList<>();
        AddOrderMedicalParams medicalParams = new AddOrderMedicalParams();
        // The id is the activity's medicationid, possibly replaced by the MEDICAL_ID event, not
        // one read from medicationBean.
        medicalParams.setMedicineId(medicationid);
        medicalParams.setName(medicationBean.getName());
        medicalParams.setPic(medicationBean.getPic());
        // The stepper text is parsed with Integer.valueOf, so "2" gives a quantity of 2 and
        // non-numeric text throws NumberFormatException.
        medicalParams.setNum(Integer.valueOf(tvNumber.getNumberStr()));
        medicalParams.setSpecial(medicationBean.getSpecification());
        medicalParams.setPrice(Float.valueOf(medicationBean.getPrice()));
        medicalParamses.add(medicalParams);
        params.setShopId(shopid);
        params.setStoreName(adapter.getStoreName());
        params.setMedicine(medicalParamses);
        return params;
    }

    private void setBuyData() {
        ImageLoaderUtils.display(ivPicture,medicationBean.getPic());
        // An isSee value of 0 shows the member-only placeholder instead of the price; any other
        // value shows ￥ followed by the price.
        tvPrice.setText((medicationBean.getIsSee() == 0? "￥ 会员可见":"￥" + medicationBean.getPrice()));
        tvTotalLeft.setText("库存：" + medicationBean.getStock());
        // The stock is passed to setMaxNumber as the stepper's cap. With stock 5 the stepper
        // starts at 1 and is capped at 5; with stock 0 it starts at 0.
        tvNumber.setMaxNumber(medicationBean.getStock());
        if(medicationBean.getStock() > 0){
            tvNumber.setNumber("1");
        }else {
            tvNumber.setNumber("0");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), and relies on doLogicFunc having created the adapter.
        adapter.clearManager();
    }

    @Override
    public void uploadSuccess(String picID) {

    }

    @Override
    public void cartSuccess() {

    }
}
