/*
 * Shows one store's detail screen: a header with the store's picture, name, opening date, rating,
 * counts and address, above a paged list of its pharmacists, with a bottom button and a share
 * dialog. doLogicFunc starts two requests through ShopMethods. The detail request fills the header
 * views and the share fields, and the list request feeds pages of pharmacists to
 * TeacherListAdapter. Both send the store id that setNavigation reads from the intent.
 * Pull-to-refresh and load-more set the base class's mPageIndex and mIsRefreshOrLoadMore before
 * calling reqHttpData again, and its callback reads mIsRefreshOrLoadMore to choose between
 * replacing and appending rows.
 */
package com.welrara.medicationuser.home.store;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.entity.result.TeacherBean;
import com.common.retrofit.methods.ShopMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.StarBarView;
import com.common.widget.dialog.BaseBottomDialog;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.payandlogin.ShareUtil;
import com.welrara.payandlogin.share.ShareListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 店铺信息
 */
public class StoreInfoActivity extends BaseMvpActivity {
    /**
     * 店铺id
     */
    public static final String ID = "ID";
    /**
     * INCLUDE_STORE
     */
    private ImageView ivPicture;
    /**
     * Like ivPicture, these header views stay null until headerLogic looks them up inside
     * setRecyclerView, and setHeadData writes the store detail into them.
     */
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvDetail;
    private StarBarView tvStar;
    private ImageView ivShare;
    private TextView tvBalance;
    private TextView tvTotal;
    private TextView tvGift;

    private LinearLayout llStoreCard;
    private TextView tvSendright;
    private TextView tvPlace;
    private TextView tvDesc;
    /**
     * The four share-dialog views are looked up again from the newly built dialog each time
     * shareFunc runs.
     */
    private TextView tvWechat;
    private TextView tvWechatD;
    private TextView tvQQ;
    private TextView tvCancel;
    /**
     * Share payload copied from the store detail in setHeadData: the title is the store name, the
     * content its address and the pic its picture. The dialog buttons refuse to share while the
     * url, content or title is empty, but the picture is not checked.
     */
    private String shareContent;
    private String shareTitle;
    private String sharePic;
    private String shareUrl;

    /**
     * 药剂师列表
     */
    private XRecyclerView recyclerView;
    private Button btnCreate;


    private TeacherListAdapter adapter;
    /**
     * Starts empty and is handed to the adapter, and each non-empty page from reqHttpData replaces
     * this reference with that page's list.
     */
    private ArrayList<TeacherBean> bean = new ArrayList<>();
    /**
     * Store id sent with both the detail request and the pharmacist-list request.
     */
    private int id;
    /**
     * Replaced by a new dialog on every shareFunc call, and the button listeners dismiss whichever
     * dialog this field holds.
     */
    private BaseBottomDialog dialogFragment;

    @Override
    protected BasePresenter createPresenterInstance() {
        // There is no presenter, so this activity sends its requests straight through ShopMethods.
        return null;
    }

    @Override
    protected void setNavigation() {
        // A missing extra yields 0, which is then sent as the store id.
        id = getIntent().getIntExtra(ID, 0);
        setNavigationBack("店铺详情");
    }

    @Override
    protected int getLayoutId() {
        // This layout supplies the recyclerview and btn_create views that onViewCreated looks up.
        return R.layout.activity_base_btn_refresh;
    }

    @Override
    protected void onViewCreated() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        btnCreate = (Button) findViewById(R.id.btn_create);
    }

    @Override
    protected void doLogicFunc() {
        // The bottom button is relabelled and recoloured here, and its click only calls
        // onBackPressed, leaving this screen.
        btnCreate.setText("去购买药品");
        btnCreate.setBackgroundResource(R.drawable.selector_orange);

        //获取详情
        getStoreDetail();
        //列表刷新
        reqHttpData();
        //初始化列表
        setRecyclerView();

        attachClickListener(btnCreate);
        // ivShare is assigned only by headerLogic inside setRecyclerView, so this listener has to
        // be attached after that call.
        attachClickListener(ivShare);
    }

    private void setRecyclerView() {
        adapter = new TeacherListAdapter(context, bean);
        IRecyclerViewHelper
                .init()
                .setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // Rows are spaced 10 dp apart, converted to pixels and truncated to int.
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        //头部
        View headerView = LayoutInflater.from(context).inflate(R.layout.include_store_info, (ViewGroup) recyclerView.getParent(), false);
        // The header is inflated against the list's parent without being attached, so its layout
        // params resolve there. It is then added to the adapter as a header row.
        adapter.addHeaderView(headerView);
        headerLogic(headerView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with mode 0, which makes reqHttpData's callback clear
                // the existing rows before adding.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                reqHttpData();
            }

            @Override
            public void onLoadMore() {
                // mIsHasNoData comes from the size of the last page in reqHttpData. When it is
                // true, no request is sent and the footer switches to no-more.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // Load-more asks for the next page with mode 1, so the returned rows are
                    // appended.
                    mPageIndex++;
                    mIsRefreshOrLoadMore = 1;
                    reqHttpData();
                }
            }
        });
    }

    private void headerLogic(View headerView) {
        if (headerView != null) {
            ivPicture = headerView.findViewById(R.id.iv_picture);
            tvTitle = headerView.findViewById(R.id.tv_title);
            tvDetail = headerView.findViewById(R.id.tv_detail);
            tvStar = headerView.findViewById(R.id.sbv_starbar);
            tvTime = headerView.findViewById(R.id.tv_time);
            tvBalance = headerView.findViewById(R.id.tv_balance);
            tvTotal = headerView.findViewById(R.id.tv_total);
            tvGift = headerView.findViewById(R.id.tv_gift);
            tvPlace = headerView.findViewById(R.id.tv_place);
            tvDesc = headerView.findViewById(R.id.tv_desc);
            llStoreCard = headerView.findViewById(R.id.ll_store_card);
            tvSendright = headerView.findViewById(R.id.tv_sendright);
            ivShare = headerView.findViewById(R.id.iv_share);
            // The share icon is hidden as soon as the header is built.
            ivShare.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClicked(View v) {
        // Clicks are told apart by view id: the share icon opens the dialog and the bottom button
        // leaves the screen.
        if (v.getId() == ivShare.getId()) {
            //分享
            shareFunc();
        } else if (v.getId() == btnCreate.getId()) {
            //去购买药品
            onBackPressed();
        }
    }

    private void shareFunc() {
        dialogFragment = BaseBottomDialog.newInstance(R.layout.base_bottom_share_view);
        dialogFragment.show(((BaseMvpActivity) context).getSupportFragmentManager(), "shareDialog");
        ((BaseMvpActivity) context).getSupportFragmentManager().executePendingTransactions();

        // executePendingTransactions runs the show transaction at once, so getDialog() already
        // returns the created dialog and its views can be looked up here.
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
                // Sharing needs the url, content and title filled by setHeadData, so until the
                // detail request succeeds this button falls through to the no-content toast.
                if (!EmptyUtils.isEmpty(shareUrl) && !EmptyUtils.isEmpty(shareContent) && !EmptyUtils.isEmpty(shareTitle)) {
                    // 3: 微信好友
                    if (ShareUtil.isInstalled(3, context)) {
                        // The platform code passed to shareMedia matches the one checked by
                        // isInstalled, and the outcome comes back through shareListener.
                        ShareUtil.shareMedia(context, 3, shareTitle, shareContent
                                , shareUrl, sharePic, shareListener);
                    } else {
                        showToastMsg("未安装微信");
                    }
                } else {
                    showToastMsg("暂无内容可供分享");
                }
            }
        });
        tvWechatD.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialogFragment.dismiss();
                if (!EmptyUtils.isEmpty(shareUrl) && !EmptyUtils.isEmpty(shareContent) && !EmptyUtils.isEmpty(shareTitle)) {
                    // 4: 微信朋友圈
                    if (ShareUtil.isInstalled(4, context)) {
                        ShareUtil.shareMedia(context, 4, shareTitle, shareContent
                                , shareUrl, sharePic, shareListener);
                    } else {
                        showToastMsg("未安装微信");
                    }
                } else {
                    showToastMsg("暂无内容可供分享");
                }
            }
        });
        tvQQ.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialogFragment.dismiss();
                // Same checks as the two WeChat buttons, using the QQ platform code.
                if (!EmptyUtils.isEmpty(shareUrl) && !EmptyUtils.isEmpty(shareContent) && !EmptyUtils.isEmpty(shareTitle)) {
                    // 1: QQ
                    if (ShareUtil.isInstalled(1, context)) {
                        ShareUtil.shareMedia(context, 1, shareTitle, shareContent
                                , shareUrl, sharePic, shareListener);
                    } else {
                        showToastMsg("未安装QQ");
                    }
                } else {
                    showToastMsg("暂无内容可供分享");
                }
            }
        });
    }

    private void getStoreDetail() {
        // A non-empty detail result switches the page to its content state and fills the header
        // and share fields, while an empty one shows the empty state.
        CommonSubscriber<StoreBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object result) {
                StoreBean bean = (StoreBean) result;
                if (EmptyUtils.isNotEmpty(bean)) {
                    //调用成功
                    statusContent();
                    setHeadData(bean);

                } else {
                    statusEmpty();
                }
            }

            @Override
            public void onError(String message, int code) {
                // On failure the progress dialog is dismissed and the error state is shown. The
                // header and share fields keep whatever they held before.
                dismissProgressDialog();
                showToastMsg("信息拉取失败");
                statusError();
            }
        });
        ShopMethods.getInstance().getShopDetailById(subscriber, id);
        // Registered with the base class's rxManager, the same as the list request.
        rxManager.add(subscriber);
    }

    private void setHeadData(StoreBean bean) {
        //分享内容设置
        shareUrl = bean.getShareUrl();
        shareTitle = bean.getName();
        shareContent = bean.getAddress();
        sharePic = bean.getPic();

        ImageLoaderUtils.displayRound(ivPicture, bean.getPic());
        setTextView(tvTitle, bean.getName());
        // Opening date: createTime is passed through Long.valueOf and formatted with
        // DateUtils.FORMAT_DATE behind the label.
        setTextView(tvTime, "创店时间：" + DateUtils.formatDate(DateUtils.FORMAT_DATE, Long.valueOf(bean.getCreateTime())));
        tvStar.setStarRating(bean.getScore());
        // The empty-string prefix turns the medicine count into text for setTextView.
        setTextView(tvBalance, "" + bean.getMedicineNum());
        setTextView(tvTotal, "" + bean.getMedicineNum());
        setTextView(tvGift, bean.getFavorablRate());

        setTextView(tvDesc, bean.getDesc());
        setTextView(tvPlace, bean.getAddress());
    }

    private void reqHttpData() {
        // In mode 0 (refresh) the callback clears the rows before adding, and in mode 1 (load
        // more) it appends.
        CommonSubscriber<List<TeacherBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object result) {
                ArrayList<TeacherBean> beanList = (ArrayList<TeacherBean>) result;
                // loadMoreComplete runs on every response, while refreshComplete and clear run
                // only for a refresh.
                recyclerView.loadMoreComplete();
                if (mIsRefreshOrLoadMore == 0) {
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if (EmptyUtils.isNotEmpty(beanList)) {
                    // A non-empty page is added after any clear, and an empty page adds nothing.
                    bean = beanList;
                    adapter.addAll(bean);
                }
                if (EmptyUtils.isEmpty(beanList)) {
                    recyclerView.setNoMore(true);
                } else {
                    // Ten rows is the threshold: a page of 10 or more leaves load-more on, while
                    // for example 7 rows sets mIsHasNoData, so the next onLoadMore sends nothing.
                    mIsHasNoData = beanList.size() >= 10 ? false : true;
                    recyclerView.setNoMore(mIsHasNoData);
                }
            }

            @Override
            public void onError(String message, int code) {
                // Any error ends both spinners and turns load-more off, and the existing rows
                // stay.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        });
        // Requests page mPageIndex of this store's pharmacists.
        ShopMethods.getInstance().getDruggistList(subscriber, id, mPageIndex);
        rxManager.add(subscriber);
    }

    /**
     * Used by all three share buttons, and each outcome only shows a toast.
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
