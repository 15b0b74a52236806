/*
 * Builds a clothing product detail page as a fixed three-row list: a header with an image pager
 * and price details, a review summary, and an HTML description. Binding the header row requests
 * the item detail, fills the header, caches the result and posts the description under the
 * MEDICAL_CONTENT key on the RxBus sticky channel. The description row subscribes to that channel
 * for it. Binding the review row starts its own review-summary request. Both requests and the bus
 * subscription are held in one RxManager, which the owner empties through clearManager. The
 * context must be a BaseMvpActivity, because the detail request drives that activity's progress
 * and status views.
 */
package com.welrara.medicationuser.mall;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.result.ClothCommentBean;
import com.common.retrofit.entity.result.ClothDetailBean;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.methods.CloEvaluationMethods;
import com.common.retrofit.methods.ClothMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.RxManager;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.utils.StringUtils;
import com.common.utils.ViewUtils;
import com.common.widget.webview.RecyclerViewFitWebView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.medical.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DressDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private RxManager rxManager;
    /**
     * Pages for the header image pager, one ImageView per picture URL; the same list object is
     * refilled on every load.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Item id converted once to a string (42 becomes "42") and passed in that form to both
     * requests and to CommentListActivity.
     */
    private String clothid;
    private ClothDetailBean clothDetailBean;

    /**
     * 商品详情
     *
     * @param context
     * @param clothid
     */
    public DressDetailAdapter(Context context, int clothid) {
        this.context = context;
        this.clothid = "" + clothid;
        rxManager = new RxManager();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties rxManager, which holds every request subscriber and the bus subscription this
     * adapter creates.
     */
    public void clearManager() {
        if (rxManager != null) rxManager.clear();
    }

    /**
     * Row types are tied to fixed positions: 0 is the header, 1 the reviews, 2 the description,
     * and getItemCount keeps the list at exactly these three rows.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_STORE = 2;

    @Override
    public int getItemViewType(int position) {
        // Positions past 2 fall back to the description type, though an item count of 3 never
        // produces them.
        int type = TYPE_STORE;
        switch (position) {
            case 0:
                type = TYPE_HEADER;
                break;
            case 1:
                type = TYPE_COMMENT;
                break;
            case 2:
                type = TYPE_STORE;
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_HEADER: {
                viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.include_dress_detail, parent, false));
                break;
            }
            case TYPE_COMMENT: {
                viewHolder = new CommentHolder(inflater.inflate(R.layout.include_medical_comment, parent, false));
                break;
            }
            case TYPE_STORE: {
                viewHolder = new MedicalStoreHolder(inflater.inflate(R.layout.include_dress_des, parent, false));
                break;
            }
        }
        // Stays null only for a view type that getItemViewType never returns.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class: binding the header or review row starts that row's
        // request, and binding the description row subscribes to the bus.
        if (holder instanceof HeaderViewHolder) {
            setHeaderItemValues((HeaderViewHolder) holder);
        } else if (holder instanceof CommentHolder) {
            setCommentItemValues((CommentHolder) holder);
        } else if (holder instanceof MedicalStoreHolder) {
            setMedicalStoreItemValues((MedicalStoreHolder) holder);
        }
    }

    private void setHeaderItemValues(HeaderViewHolder holder) {
        getClothDetail(holder);
    }

    private void setHeaderData(HeaderViewHolder holder, ClothDetailBean bean) {
        // Clicking the type label only posts a DRESS_TYPE event with value true; any reaction
        // belongs to subscribers of that key.
        holder.tvMType.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View view) {
                RxBus.getDefault().post(new RxKeyEvent("DRESS_TYPE", true));
            }
        });
        holder.tvTitle.setText(bean.getName());
        // Values are concatenated as returned: express fee in yuan, price after the ￥ sign, points
        // deduction in yuan and monthly sales count, e.g. a fee of 8 shows 快递：8元.
        holder.tvNum.setText("快递：" + bean.getFee() + "元");
        holder.tvPrice.setText("￥" + bean.getPrice());
        holder.tvBalance.setText("积分可抵扣￥" + bean.getIntegral() + "元");
        holder.tvOrder.setText("月销:" + bean.getAccount() + "笔");
        // The picture list must be non-null, because setHeaderImageData reads its size straight
        // away.
        setHeaderImageData(holder, bean.getPicture());
    }

    /**
     * 设置头部轮播图的信息
     *
     * @param someImg
     */
    private void setHeaderImageData(final HeaderViewHolder holder, final ArrayList<String> someImg) {
        // The pager starts on page 0, so the left arrow is hidden; the right arrow is hidden too
        // when there are fewer than two pictures, so one image leaves both arrows hidden.
        holder.ivLeft.setVisibility(View.GONE);
        if (someImg.size() < 2) {
            holder.ivRight.setVisibility(View.GONE);
        }
        // A second load replaces the pages of the first one.
        views.clear();
        for (int i = 0; i < someImg.size(); i++) {
            // Builds page i by passing the full URL list and the index i to
            // ViewUtils.CreateImageView.
            views.add(ViewUtils.CreateImageView(someImg, context, null, i));
        }
        // A fresh ViewPagerAdapter wraps the rebuilt views list on every load.
        holder.vpImage.setAdapter(new ViewPagerAdapter(views));
        holder.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow steps one page back or forward from the current item.
                holder.vpImage.setCurrentItem(holder.vpImage.getCurrentItem() - 1);
            }
        });
        holder.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.vpImage.setCurrentItem(holder.vpImage.getCurrentItem() + 1);

            }
        });
        // A new listener is added each time the header data is set, in place of earlier ones.
        holder.vpImage.clearOnPageChangeListeners();
        holder.vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The right arrow hides on the last index of the URL list, which views mirrors.
                if (position == someImg.size() - 1) {
                    holder.ivRight.setVisibility(View.GONE);
                } else {
                    holder.ivRight.setVisibility(View.VISIBLE);
                }
                // With three pictures, page 0 hides left and shows right, page 1 shows both, and
                // page 2 shows left and hides right.
                if (position == 0) {
                    holder.ivLeft.setVisibility(View.GONE);
                } else {
                    holder.ivLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setCommentItemValues(CommentHolder holder) {
        // The link to all reviews stays hidden until setEvaluateData finds a review to preview.
        holder.tvAll.setVisibility(View.GONE);
        getEvaluate(holder);
    }

    private void setMedicalStoreItemValues(MedicalStoreHolder holder) {
        setStoreDetail(holder);
    }

    /**
     * 商品详情里面的服装介绍
     */
    private void setStoreDetail(final MedicalStoreHolder holder) {
        // Listens on the sticky RxKeyEvent stream for the MEDICAL_CONTENT event that
        // getClothDetail posts after a non-empty detail response, then renders its value as HTML.
        rxManager.add(RxBus.getDefault().toObservableSticky(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "MEDICAL_CONTENT")) {
                    // The value is cast to String, so the event must carry a String or null; it is
                    // loaded as UTF-8 HTML with no base URL.
                    holder.webView.loadDataWithBaseURL(null, StringUtils.nullToStr((String) rxKeyEvent.getValue()), "text/html", "utf-8", null);
                }
            }
        }));
    }

    /**
     * Holds the web view that shows the item's HTML description.
     */
    public class MedicalStoreHolder extends RecyclerView.ViewHolder {
        private RecyclerViewFitWebView webView;

        public MedicalStoreHolder(View view) {
            super(view);
            webView = view.findViewById(R.id.wb_view);
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }


    /**
     * Holds the image pager, its two arrow buttons and the text labels of the header row.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ViewPager vpImage;
        private ImageView ivLeft;
        private ImageView ivRight;
        private TextView tvTitle;
        private TextView tvNum;
        private TextView tvPrice;
        private TextView tvOrder;
        private TextView tvMType;
        private TextView tvBalance;

        public HeaderViewHolder(View view) {
            super(view);
            vpImage = view.findViewById(R.id.vp_image);
            ivLeft = view.findViewById(R.id.iv_left);
            ivRight = view.findViewById(R.id.iv_right);
            tvTitle = view.findViewById(R.id.tv_title);
            tvNum = view.findViewById(R.id.tv_num);
            tvPrice = view.findViewById(R.id.tv_price);
            tvOrder = view.findViewById(R.id.tv_order);
            tvMType = view.findViewById(R.id.tv_m_type);
            tvBalance = view.findViewById(R.id.tv_balance);
        }
    }

    private void getClothDetail(final HeaderViewHolder holder) {
        ((BaseMvpActivity) context).showProgressingDialog();
        CommonSubscriber commonSubscriber = new CommonSubscriber<ClothDetailBean>(new SubscriberListener<ClothDetailBean>() {
            @Override
            public void onNext(ClothDetailBean clothDetailBean) {
                ((BaseMvpActivity) context).statusContent();
                ((BaseMvpActivity) context).dismissProgressDialog();
                // An empty response leaves the header unfilled and posts no description, so the
                // description row stays blank.
                if (EmptyUtils.isNotEmpty(clothDetailBean)) {
                    // Cached for getClothDetailBean(), which returns null until the first non-empty
                    // response arrives.
                    DressDetailAdapter.this.clothDetailBean = clothDetailBean;
                    setHeaderData(holder, clothDetailBean);
                    // The description reaches the description row through its subscription in
                    // setStoreDetail, not through a direct reference between holders.
                    RxBus.getDefault().postSticky(new RxKeyEvent("MEDICAL_CONTENT", clothDetailBean.getInfo()));
                }
            }

            @Override
            public void onError(String msg, int code) {
                ((BaseMvpActivity) context).dismissProgressDialog();
                ((BaseMvpActivity) context).statusError();
            }
        });
        // Adding the subscriber to rxManager lets clearManager release it.
        ClothMethods.getInstance().selectClothesDetails(commonSubscriber, clothid);
        rxManager.add(commonSubscriber);
    }

    public ClothDetailBean getClothDetailBean() {
        return clothDetailBean;
    }

    /**
     * Holds the review title, the good-rating text, the preview list and the link to all reviews.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvCommentRate;
        private RecyclerView normalRecycler;
        private TextView tvAll;

        public CommentHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvCommentRate = view.findViewById(R.id.tv_comment_rate);
            normalRecycler = view.findViewById(R.id.normal_recycler);
            tvAll = view.findViewById(R.id.tv_all);
        }
    }

    private void getEvaluate(final CommentHolder holder) {
        // Placeholders (0 reviewers, 0% good rating) show until the response arrives and remain if
        // the request fails, since onError does nothing.
        holder.tvTitle.setText("服装评价(0人评价)");
        // The rating line is built from two spans: the percentage in c_FE6F4E, then the label 好评率
        // in the grey text color.
        holder.tvCommentRate.setText(SpannableStringUtils
                .getBuilder("0%")
                .setForegroundColor(ResourceUtils.getColor(context, R.color.c_FE6F4E))
                .append("好评率")
                .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                .create());
        CommonSubscriber commonSubscriber = new CommonSubscriber<ClothCommentBean>(new SubscriberListener<ClothCommentBean>() {
            @Override
            public void onNext(ClothCommentBean clothCommentBean) {
                setEvaluateData(holder, clothCommentBean);
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
        CloEvaluationMethods.getInstance().selectCloEvaluation(commonSubscriber, clothid);
        rxManager.add(commonSubscriber);
    }

    private void setEvaluateData(CommentHolder holder, ClothCommentBean clothCommentBean) {
        // Replaces the placeholders with the returned count and rate string, e.g. a count of 12
        // gives 服装评价(12人评价).
        holder.tvTitle.setText("服装评价(" + clothCommentBean.getEvaluationNum() + "人评价)");
        holder.tvCommentRate.setText(SpannableStringUtils
                .getBuilder(clothCommentBean.getFavorableRate())
                .setForegroundColor(ResourceUtils.getColor(context, R.color.c_FE6F4E))
                .append("好评率")
                .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                .create());
        // Only one review is previewed: getCloEvaluation returns a single ClothReplayBean, which
        // is wrapped in a one-element list for CloEvaluateListAdapter; without it, the list and
        // the hidden link stay as they were.
        if (!EmptyUtils.isEmpty(clothCommentBean.getCloEvaluation())) {
            holder.tvAll.setVisibility(View.VISIBLE);
            final List<ClothReplayBean> commentBeanArrayList = new ArrayList<>();
            commentBeanArrayList.add(clothCommentBean.getCloEvaluation());
            // The layout manager and adapter are set anew on each response.
            IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, holder.normalRecycler);
            CloEvaluateListAdapter adapter = new CloEvaluateListAdapter(context, commentBeanArrayList);
            holder.normalRecycler.setAdapter(adapter);
            holder.tvAll.setOnClickListener(new OnOnceClickListener() {
                @Override
                public void onOnceClick(View view) {
                    // The full review list opens in CommentListActivity, keyed by the same string
                    // clothid.
                    Intent intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra(CommentListActivity.ID, clothid);
                    context.startActivity(intent);
                }
            });
        }
    }
}
