/*
 * Shows the detail page of one clothing item and lets the user chat, share, buy it or add it to
 * the cart. The item id arrives in the launching Intent and is handed to DressDetailAdapter, which
 * loads and holds the ClothDetailBean that every click handler reads back through
 * getClothDetailBean. Buying runs through a bottom dialog: color and size tags set colorSected and
 * sizeSected, getStock looks up the stock for that pair, and the confirm button builds
 * AddCloOrderParams for CloConfirmActivity while the cart button calls the presenter. An RxBus
 * event keyed "DRESS_TYPE" with a true value reopens the same buy dialog.
 */
package com.welrara.medicationuser.mall;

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
import com.common.retrofit.entity.params.AddCloOrderParams;
import com.common.retrofit.entity.result.ClothDetailBean;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.utils.ViewUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.BaseBottomDialog;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.linearlayout.addnumberview.AddOneLinearLayout;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.ChatActivity;
import com.welrara.medicationuser.mvpfunc.contract.MedicalContract;
import com.welrara.medicationuser.mvpfunc.presenter.MedicalPresenterImpl;
import com.welrara.payandlogin.ShareUtil;
import com.welrara.payandlogin.share.ShareListener;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 商品详情
 *
 */

public class DressDetailActivity extends BaseMvpActivity<MedicalPresenterImpl> implements MedicalContract.View {
    private XRecyclerView recyclerView;
    private DressDetailAdapter adapter;
    private Button btnAddCart;
    private WidgetButton btnCart;
    /**
     * Intent extra key under which the caller puts the clothing id as an int.
     */
    public static final String CLOTHID = "CLOTHID";
    //传递的id
    private int clothesid;
    /**
     * Opens the chat screen when clicked; see onViewClicked.
     */
    private LinearLayout btnChat;
    /**
     * Hidden in onViewCreated, but its click is still registered and opens the share sheet.
     */
    private LinearLayout btnStore;
    private TextView tvWechat;
    private TextView tvWechatD;
    private TextView tvQQ;
    private TextView tvCancel;
    /**
     * Fixed description text sent with every share, whatever the target platform.
     */
    private String shareContent = "来自耀药的服饰分享";
    //购买的布局
    private BaseBottomDialog buyDialog;
    private TagFlowLayout tfColor;
    private TagFlowLayout tfSize;
    private ImageView ivPicture;
    private TextView tvPrice;
    private TextView tvTotalLeft;
    private TextView tvChooseColor;
    private TextView tvChooseSize;
    private AddOneLinearLayout tvNumber;
    private Button btnConfirms;
    /**
     * Snapshot of the adapter's detail bean taken each time the buy dialog opens; all dialog
     * listeners, getStock and setParams read this copy rather than the adapter.
     */
    private ClothDetailBean clothDetailBean;
    /**
     * Selected color and size; null until a tag is picked in the current dialog, and both must be
     * set before buying or adding to cart.
     */
    private String colorSected;
    private String sizeSected;
    private TextView tvChat;
    private TextView tvShare;
    private ImageView ivChat;
    private ImageView ivShare;
    /**
     * Stock of the exact color and size pair found by getStock; 0 whenever the pair is incomplete
     * or unmatched, which blocks both dialog buttons.
     */
    private int stock;
    /**
     * Share bottom sheet; its buttons dismiss it before sharing.
     */
    private BaseBottomDialog dialogFragment;
    private TextView tvToCart;
    private TextView tvToBuy;


    @Override
    protected MedicalPresenterImpl createPresenterInstance() {
        return new MedicalPresenterImpl();
    }

    @Override
    protected void setNavigation() {
        // Defaults to 0 when the extra is missing; the value must already be set when
        // setRecyclerView builds the adapter, because the adapter receives it as an int.
        clothesid = getIntent().getIntExtra(CLOTHID, 0);
        // Cart icon placed on the right of the navigation bar; its click is handled in
        // onViewClicked by id.
        btnCart = new WidgetButton(context);
        btnCart.setBackgroundResource(R.mipmap.icon_cart_white);
        getNavigationBar().setRightMenu(btnCart);
        setNavigationBack("服饰详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_detail;
    }

    @Override
    protected void onViewCreated() {
        recyclerView = findViewById(R.id.recycle);
        btnChat = findViewById(R.id.btn_chat);
        btnStore = findViewById(R.id.btn_store);
        // Hidden from view, yet the share branch in onViewClicked still depends on this view's id.
        btnStore.setVisibility(View.GONE);
        tvToCart = findViewById(R.id.tv_to_cart);
        tvToBuy = findViewById(R.id.tv_to_buy);

        ivChat = findViewById(R.id.iv_func1);
        ivShare = findViewById(R.id.iv_func2);
        tvChat = findViewById(R.id.tv_func1);
        tvShare = findViewById(R.id.tv_func2);

    }

    @Override
    protected void doLogicFunc() {
        // Builds the adapter first, so it exists before any click or bus event calls
        // getClothDetailBean on it.
        setRecyclerView();
        tvChat.setText("客服");
        tvShare.setText("分享");
        ivShare.setImageResource(R.mipmap.icon_share_black);
        attachClickListener(btnChat);
        attachClickListener(btnStore);
        attachClickListener(tvToCart);
        attachClickListener(tvToBuy);
        attachClickListener(btnCart);

        /**
         * 收到服饰事件时，弹出购买框
         */
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {

                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        // Reacts only to events carrying this key; the value must be a Boolean,
                        // and only true opens the buy dialog.
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "DRESS_TYPE")) {
                            boolean isSuccess = (Boolean) rxKeyEvent.getValue();
                            if (isSuccess) {
                                showDialogInfo();
                            }
                        }
                    }
                }));
    }

    private void setRecyclerView() {
        // The adapter owns loading of the item detail; until it has loaded, getClothDetailBean can
        // return null, which every caller below checks for.
        adapter = new DressDetailAdapter(context, clothesid);
        IRecyclerViewHelper.init()
                .setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL,
                (int) SizeUtils.dp2px(context, 10)));
        // Only pull-to-refresh is used.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Ends the refresh indicator at once and asks the adapter to rebind its rows; no
                // request is started from this method.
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
        // Dispatches on the id of the clicked view, so each registered view needs a distinct id.
        if (view.getId() == btnChat.getId()) {
            // Chat opens only after the detail has loaded; the avatar extra is added only when the
            // picture list is non-empty, and it uses the first picture.
            if (EmptyUtils.isNotEmpty(adapter.getClothDetailBean())) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", adapter.getClothDetailBean().getEasemobUsername());
                if (EmptyUtils.isNotEmpty(adapter.getClothDetailBean().getPicture()))
                    intent.putExtra("userAvatar", adapter.getClothDetailBean().getPicture().get(0));
                context.startActivity(intent);
            }

        } else if (view.getId() == btnStore.getId()) {
            // Sharing needs the loaded bean because each share button reads its name, URL and
            // pictures.
            if (adapter.getClothDetailBean() != null) {
                shareFunc();
            } else {
                showToastMsg("暂无分享内容");
            }
        } else if (view.getId() == tvToBuy.getId()) {
            showDialogInfo();
        } else if (view.getId() == tvToCart.getId()) {
            // The cart entry closes any open buy dialog before opening a fresh one, while the buy
            // entry opens a new one directly.
            if (buyDialog != null)
                buyDialog.dismissParent();
            showDialogInfo();
        } else if (view.getId() == btnCart.getId()) {
            // Posts the cart event with true before opening MainActivity, so the event is already
            // on the bus when that screen starts.
            RxBus.getDefault().post(new RxKeyEvent("CART_CHECK_SUCCESS", true));
            gotoActivity(MainActivity.class);
        }
    }


    private void shareFunc() {
        // executePendingTransactions forces the show to finish right away, so getDialog returns a
        // built dialog whose views can be looked up on the next lines.
        dialogFragment = BaseBottomDialog.newInstance(R.layout.base_bottom_share_view);
        dialogFragment.show(((BaseMvpActivity) context).getSupportFragmentManager(), "shareDialog");
        ((BaseMvpActivity) context).getSupportFragmentManager().executePendingTransactions();
        tvWechat = dialogFragment.getDialog().findViewById(R.id.tv_wechat);
        tvWechatD = dialogFragment.getDialog().findViewById(R.id.tv_wechatd);
        tvQQ = dialogFragment.getDialog().findViewById(R.id.tv_qq);
        tvCancel = dialogFragment.getDialog().findViewById(R.id.tv_cancel);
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
                // The three checks short-circuit in order, so get(0) runs only after the picture
                // list is known to be non-empty; an empty URL, list or first picture ends in a
                // toast.
                if (EmptyUtils.isEmpty(adapter.getClothDetailBean().getShareUrl()) ||
                        EmptyUtils.isEmpty(adapter.getClothDetailBean().getPicture()) ||
                        EmptyUtils.isEmpty((Object) adapter.getClothDetailBean().getPicture().get(0))) {
                    showToastMsg("暂无内容可供分享");
                } else {
                    // The same platform code is given to isInstalled and shareMedia, so the
                    // installed check and the share target always match.
                    if (ShareUtil.isInstalled(3, context)) {
                        ShareUtil.shareMedia(context, 3,
                                adapter.getClothDetailBean().getName(),
                                shareContent,
                                adapter.getClothDetailBean().getShareUrl(),
                                adapter.getClothDetailBean().getPicture().get(0),
                                shareListener);
                    } else {
                        showToastMsg("未安装微信");
                    }
                }
            }
        });
        // Same checks and flow as the previous button, with a different platform code.
        tvWechatD.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialogFragment.dismiss();
                if (EmptyUtils.isEmpty(adapter.getClothDetailBean().getShareUrl())
                        || EmptyUtils.isEmpty(adapter.getClothDetailBean().getPicture()) ||
                        EmptyUtils.isEmpty((Object) adapter.getClothDetailBean().getPicture().get(0))) {
                    showToastMsg("暂无内容可供分享");
                } else {
                    if (ShareUtil.isInstalled(4, context)) {
                        ShareUtil.shareMedia(context, 4,
                                adapter.getClothDetailBean().getName(),
                                shareContent,
                                adapter.getClothDetailBean().getShareUrl(),
                                adapter.getClothDetailBean().getPicture().get(0),
                                shareListener);
                    } else {
                        showToastMsg("未安装微信");
                    }
                }
            }
        });
        // Same checks and flow again, with its own platform code and not-installed message.
        tvQQ.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialogFragment.dismiss();
                if (EmptyUtils.isEmpty(adapter.getClothDetailBean().getShareUrl()) ||
                        EmptyUtils.isEmpty(adapter.getClothDetailBean().getPicture()) ||
                        EmptyUtils.isEmpty((Object) adapter.getClothDetailBean().getPicture().get(0))) {
                    showToastMsg("暂无内容可供分享");
                } else {
                    if (ShareUtil.isInstalled(1, context)) {
                        ShareUtil.shareMedia(context, 1,
                                adapter.getClothDetailBean().getName(),
                                shareContent,
                                adapter.getClothDetailBean().getShareUrl(),
                                adapter.getClothDetailBean().getPicture().get(0),
                                shareListener);
                    } else {
                        showToastMsg("未安装QQ");
                    }
                }
            }
        });
    }

    /**
     * 展示弹框
     */
    private void showDialogInfo() {
        // Takes a fresh snapshot each time, so a dialog opened after the adapter reloads shows the
        // new data.
        clothDetailBean = adapter.getClothDetailBean();
        // Does nothing when the detail has not loaded yet.
        if (!EmptyUtils.isEmpty(clothDetailBean)) {
            // A new dialog instance is made on each call. The view fields below are rebound to the
            // newest dialog, and earlier listeners keep using the shared fields. The new dialog
            // shows no selection, so the selected spec and its stock start empty again.
            colorSected = null;
            sizeSected = null;
            stock = 0;
            buyDialog = BaseBottomDialog.newInstance(R.layout.dialog_dress_buy);
            buyDialog.show(((BaseMvpActivity) context).getSupportFragmentManager(), "buyDialog");
            ((BaseMvpActivity) context).getSupportFragmentManager().executePendingTransactions();
            // All dialog views are looked up in the newly shown dialog, replacing references to
            // any earlier dialog.
            tfColor = buyDialog.getDialog().findViewById(R.id.tf_items_color);
            tfSize = buyDialog.getDialog().findViewById(R.id.tf_items_size);
            ivPicture = buyDialog.getDialog().findViewById(R.id.iv_picture);
            tvPrice = buyDialog.getDialog().findViewById(R.id.tv_price);
            tvTotalLeft = buyDialog.getDialog().findViewById(R.id.tv_total_left);
            tvChooseColor = buyDialog.getDialog().findViewById(R.id.tv_choose_color);
            tvChooseSize = buyDialog.getDialog().findViewById(R.id.tv_choose_size);
            tvNumber = buyDialog.getDialog().findViewById(R.id.tv_number);
            btnConfirms = buyDialog.getDialog().findViewById(R.id.btn_confirms);
            btnAddCart = buyDialog.getDialog().findViewById(R.id.btn_add_cart);


            //数据
            setBuyData();
            // Until a spec is picked, the quantity cap is the item's total stock, and setBuyData
            // shows quantity 1; the first tag selection replaces both through getStock.
            tvNumber.setMaxNumber(clothDetailBean.getStock());
            // One text view is built per color string, in list order, so a tag's position indexes
            // getColor directly.
            tfColor.setAdapter(new TagAdapter<String>(clothDetailBean.getColor()) {
                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    return ViewUtils.creatTextView(context, str);
                }
            });
            tfColor.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // The first element of the selected-position set indexes the color list; for
                    // colors ["red","blue","black"] and a selection of {2}, colorSected becomes
                    // "black".
                    if (EmptyUtils.isNotEmpty(selectPosSet)) {
                        getActivity().setTitle("choose:" + selectPosSet.toString());
                        colorSected = clothDetailBean.getColor().get((Integer) (selectPosSet.toArray())[0]);
                        if (EmptyUtils.isNotEmpty(colorSected)) {
                            setTextViewVisibe(tvChooseColor, "已选：" + colorSected);
                            // Resets the quantity before the lookup, so a count chosen for the
                            // previous spec is not carried into the new one.
                            tvNumber.setNumber("0");
                            getStock();
                        }
                    }
                }
            });
            // Size tags follow the same position-to-list mapping as the color tags.
            tfSize.setAdapter(new TagAdapter<String>(clothDetailBean.getSize()) {
                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    return ViewUtils.creatTextView(context, str);
                }
            });
            tfSize.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (EmptyUtils.isNotEmpty(selectPosSet)) {
                        getActivity().setTitle("choose:" + selectPosSet.toString());
                        // Same lookup as for color; for sizes ["S","M"] and a selection of {0},
                        // sizeSected becomes "S".
                        sizeSected = clothDetailBean.getSize().get((Integer) (selectPosSet.toArray())[0]);
                        if (EmptyUtils.isNotEmpty(sizeSected)) {
                            setTextViewVisibe(tvChooseSize, "已选：" + sizeSected);
                            tvNumber.setNumber("0");
                            getStock();
                        }
                    }
                }
            });
            //点击确定

            btnConfirms.setOnClickListener(new OnOnceClickListener() {
                @Override
                public void onOnceClick(View v) {
                    // Both checks run in the same order as in add-to-cart: first the spec, then
                    // the stock, then the quantity. stock comes only from getStock, so it stays 0
                    // until a full color and size pair has matched in this dialog.
                    if (EmptyUtils.isEmpty(colorSected) || EmptyUtils.isEmpty(sizeSected)) {
                        showToastMsg("请选择商品规格");
                    } else {
                        if (stock < 1) {
                            showToastMsg("库存不足");
                        } else if ("0".equals(tvNumber.getNumberStr())) {
                            showToastMsg("请选择购买数量");
                        } else {
                            // The dialog is dismissed before setParams runs; setParams reads only
                            // the bean, the selection and tvNumber, which are still held in
                            // fields.
                            buyDialog.dismiss();
                            Intent intent = new Intent(context, CloConfirmActivity.class);
                            // The order parameters are built from the bean snapshot, the current
                            // selection and the displayed count at the moment of the click.
                            intent.putExtra(CloConfirmActivity.GOODSIGNAL, setParams());
                            startActivity(intent);
                        }
                    }
                }
            });
            //点击加入购物车
            btnAddCart.setOnClickListener(new OnOnceClickListener() {
                @Override
                public void onOnceClick(View v) {
                    if (EmptyUtils.isEmpty(colorSected) || EmptyUtils.isEmpty(sizeSected)) {
                        showToastMsg("请选择商品规格");
                    } else {
                        if (stock < 1) {
                            showToastMsg("库存不足");
                        } else if ("0".equals(tvNumber.getNumberStr())) {
                            showToastMsg("请选择购买数量");
                        } else {
                            buyDialog.dismiss();
                            // The clothing id and the displayed count are sent as strings,
                            // together with the selected color and size.
                            presenter.addToClothCart("" + clothesid, colorSected, sizeSected, tvNumber.getNumberStr());
                        }
                    }
                }
            });

        }
    }

    /**
     * 根据规格获得该规格的库存信息
     */
    private void getStock() {
        //先清空库存，未选择完整信息或无此规格时保持为0
        tvTotalLeft.setText("库存：0");
        // Zeroes the count, the cap and stock before the lookup, so a failed match leaves the
        // buttons blocked instead of keeping the previous spec's stock.
        tvNumber.setNumber("0");
        tvNumber.setMaxNumber(0);
        stock = 0;
        tvNumber.setEnabled(false);
        // When color or size is still missing, or the pair has no attribute entry, the filter
        // below matches nothing, so the zeroed stock set above stays in place. Otherwise the
        // matching attribute entry overwrites it.
        Subscription subscription = Observable.just(clothDetailBean
                .getAttribute())
                .concatMap(
                        new Func1<List<ClothDetailBean.AttributeEntity>, Observable<ClothDetailBean.AttributeEntity>>() {
                            @Override
                            public Observable<ClothDetailBean.AttributeEntity> call(List<ClothDetailBean.AttributeEntity> attributeEntities) {
                                // Flattens the attribute list into single entries so each can be
                                // tested against the selection.
                                return Observable.from(attributeEntities);
                            }
                        })
                .distinct()
                .filter(new Func1<ClothDetailBean.AttributeEntity, Boolean>() {
                    @Override
                    public Boolean call(ClothDetailBean.AttributeEntity attributeEntity) {
                        // If several distinct entries match the same pair, each one is applied in
                        // list order and the last one decides the shown stock.
                        return StringUtils.isNotNullAndEqual(attributeEntity.getColor(), colorSected)
                                && StringUtils.isNotNullAndEqual(attributeEntity.getSize(), sizeSected);
                    }
                })
                .subscribe(new Action1<ClothDetailBean.AttributeEntity>() {
                    @Override
                    public void call(ClothDetailBean.AttributeEntity attributeEntity) {
                        // Shows the pair's own stock and caps the quantity counter at that value.
                        tvTotalLeft.setText("库存：" + attributeEntity.getStock());
                        tvNumber.setMaxNumber(attributeEntity.getStock());
                        stock = attributeEntity.getStock();
                        // A stock of 0 locks the quantity counter at its current value, "0" after
                        // a color or size change; any stock from 1 lets the user raise it.
                        if (stock < 1) {
                            tvNumber.setEnabled(false);
                        } else {
                            tvNumber.setEnabled(true);
                        }
                    }
                });
        // Registers the subscription with rxManager alongside the RxBus subscription.
        rxManager.add(subscription);
    }

    //下一页的传递
    private AddCloOrderParams setParams() {
        // Builds the order handed to CloConfirmActivity; it needs clothDetailBean and both
        // selections to be set, which the confirm button checks first.
        AddCloOrderParams addOrderParams = new AddCloOrderParams();


        // The displayed count is parsed as an int; price 120 with count "3" gives totalPrice 360.
        int totalPrice = clothDetailBean.getPrice() * Integer.valueOf(tvNumber.getNumberStr());

        // TotalMoney carries the unit price, while TotalPrice carries price times count.
        addOrderParams.setTotalMoney("" + clothDetailBean.getPrice());
        addOrderParams.setTotalPrice("" + totalPrice);

        if (EmptyUtils.isNotEmpty(clothDetailBean.getPicture()))
            addOrderParams.setPicture(clothDetailBean.getPicture().get(0));
        //总共抵扣的积分
        float deductionScore = (float) clothDetailBean.getIntegral() * 100 * Integer.valueOf(tvNumber.getNumberStr());
        addOrderParams.setTotalIntegrate("" + deductionScore);


        addOrderParams.setClothesId("" + clothesid);
        addOrderParams.setColor(colorSected);
        addOrderParams.setSize(sizeSected);
        // The per-item integral value, unscaled, as a string.
        addOrderParams.setDeduction("" + clothDetailBean.getIntegral());
        addOrderParams.setName(clothDetailBean.getName());
        // The count is passed as the same string shown in the counter.
        addOrderParams.setNum(tvNumber.getNumberStr());
        return addOrderParams;
    }

    //购买数据
    private void setBuyData() {
        // The picture is loaded only when the list is non-empty, and only the first picture is
        // shown.
        if (EmptyUtils.isNotEmpty(clothDetailBean.getPicture()))
            ImageLoaderUtils.display(ivPicture, clothDetailBean.getPicture().get(0));
        // Price is shown as the integer value after the currency sign, with no decimal formatting.
        tvPrice.setText("￥" + clothDetailBean.getPrice());
        // Shows the item's total stock until a full spec pair is chosen.
        tvTotalLeft.setText("库存：" + clothDetailBean.getStock());
        // Starts the count at 1; any tag selection later resets it to "0", so the user must raise
        // it before buying.
        tvNumber.setNumber("1");
    }


    @Override
    protected void onDestroy() {
        // Lets the adapter release its own resources before the base class tears down the
        // activity.
        adapter.clearManager();
        super.onDestroy();
    }

    @Override
    public void uploadSuccess(String picID) {

    }

    @Override
    public void cartSuccess() {

    }

    /**
     * Shared by all three share buttons; each share outcome shows its own toast.
     */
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
    };
}
