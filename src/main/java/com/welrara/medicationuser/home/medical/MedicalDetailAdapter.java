/*
 * Builds a three-row detail screen for one medication in one shop: a header with images, name,
 * specification, price and sales; a row with the first review; and a row with the shop card and
 * the drug's HTML description. Binding the header starts the detail request. When it succeeds, it
 * posts two sticky RxBus events, the medicine id and the HTML content, and the other rows wait on
 * them. So the image, review and description steps only run once the detail has arrived, even for
 * rows that subscribed before the post. The shop request itself needs only shopid and starts as
 * soon as its row binds. Every request subscriber and bus subscription goes into one RxManager,
 * which clearManager releases.
 */
package com.welrara.medicationuser.home.medical;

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
import com.common.retrofit.entity.result.EvaluatBean;
import com.common.retrofit.entity.result.EvaluateBean;
import com.common.retrofit.entity.result.MedicalImageBean;
import com.common.retrofit.entity.result.MedicationBean;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.methods.DrugMethods;
import com.common.retrofit.methods.ShopMethods;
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
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.webview.RecyclerViewFitWebView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.StoreInfoActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MedicalDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types map one-to-one to positions: 0 is the header, 1 the review row, and 2 or anything
     * beyond is the store row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_STORE = 2;
    private final Context context;
    private RxManager rxManager;
    private final LayoutInflater inflater;
    /**
     * These identify which shop and medication to load. shopid also goes into the store and
     * comment-list intents, and medicationid into the comment list, while the image and review
     * requests use the id taken from the detail response.
     */
    private int shopid;
    private String codeId;
    private int medicationid;
    /**
     * Set only when the detail request returns a non-empty bean, so it is null before loading
     * finishes or after a failure.
     */
    private MedicationBean medicationBean;
    private String storeName = "";

    public MedicalDetailAdapter(Context context, int shopid, int medicationid, String codeId) {
        this.context = context;
        this.shopid = shopid;
        this.codeId = codeId;
        this.medicationid = medicationid;
        // One manager collects every request subscriber and RxBus subscription this adapter makes,
        // so clearManager can drop them together.
        rxManager = new RxManager();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * After this call, pending responses and bus events no longer reach the holders through the
     * subscriptions added so far.
     */
    public void clearManager() {
        if (rxManager != null)
            rxManager.clear();
    }
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // The switch is keyed on position, not on data, so the row order is fixed; with
        // getItemCount at 3, only positions 0 to 2 reach here.
        switch (position) {
            case 0:
                viewType = TYPE_HEADER;
                break;
            case 1:
                viewType = TYPE_COMMENT;
                break;
            case 2:
            default:
                viewType = TYPE_STORE;
                break;
        }
        return viewType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The default branch leaves the holder null, but getItemViewType only produces the three
        // handled types.
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.include_medical_detail, parent,
                        false));
                break;
            case TYPE_COMMENT:
                holder = new CommentHolder(inflater.inflate(R.layout.include_medical_comment, parent,
                        false));
                break;
            case TYPE_STORE:
                holder = new MedicalStoreHolder(inflater.inflate(R.layout.include_medical_store, parent,
                        false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. Each setter starts its own request or bus subscription, so
        // every rebind of a row issues them again and adds more subscriptions to rxManager.
        if (holder instanceof HeaderViewHolder) {
            setHeaderItemValues((HeaderViewHolder) holder);
        } else if (holder instanceof CommentHolder) {
            setCommentItemValues((CommentHolder) holder);
        } else if (holder instanceof MedicalStoreHolder) {
            setMedicalStoreItemValues((MedicalStoreHolder) holder);
        }
    }

    private void setHeaderItemValues(final HeaderViewHolder holder) {
        // The image request waits for a MEDICAL_ID event, which getMedicalDetail posts once the
        // detail arrives. The value is cast to Integer, so the posted medicine id must be an
        // Integer.
        rxManager.add(RxBus.getDefault().toObservableSticky(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "MEDICAL_ID")) {
                            getDrugImgById(holder, (Integer) rxKeyEvent.getValue());
                        }
                    }
                }));

        getMedicalDetail(holder);
    }

    /**
     * Fills the header text from the detail response. It also wires the type label to open
     * MedicalMInfoActivity with the whole bean under MedicalMInfoActivity.ID, which that activity
     * reads back with getParcelableExtra.
     */
    private void setHeaderData(HeaderViewHolder holder, final MedicationBean bean) {
        holder.tvMType.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(context, MedicalMInfoActivity.class);
                intent.putExtra(MedicalMInfoActivity.ID,bean);
                context.startActivity(intent);
            }
        });
        holder.tvTitle.setText(bean.getName());
        holder.tvNum.setText("规格：" + bean.getSpecification());
        // Only isSee values 1 and 0 are handled: 1 shows the price after a currency sign and 0
        // shows the members-only text. Any other value leaves the price view as the layout or an
        // earlier bind left it.
        if (bean.getIsSee()==1){
            holder.tvPrice.setText("￥" + bean.getPrice());
        }else if (bean.getIsSee()==0){
            holder.tvPrice.setText("￥会员可见");
        }
        holder.tvOrder.setText("月销:" + bean.getSellNum() + "笔 库存：" + bean.getStock());

    }

    /**
     * Holds the header views; ivLeft and ivRight are arrows that page vpImage, and
     * setHeaderImageData shows or hides them.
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

        public HeaderViewHolder(View view) {
            super(view);
            vpImage = (ViewPager) view.findViewById(R.id.vp_image);
            ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            ivRight = (ImageView) view.findViewById(R.id.iv_right);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvOrder = (TextView) view.findViewById(R.id.tv_order);
            tvMType = (TextView) view.findViewById(R.id.tv_m_type);
        }
    }

    /**
     * Turns the image response into one page per picture URL. Arrow visibility starts for page 0:
     * left hidden, and right hidden only when there are fewer than two images. With 3 images, for
     * example: at page 0 only the right arrow shows, selecting page 1 shows both, and selecting
     * page 2 hides the right one.
     */
    private void setHeaderImageData(final HeaderViewHolder holder, ArrayList<MedicalImageBean> bean) {
        final ArrayList<String> strList = new ArrayList<>();
        for (MedicalImageBean image : bean) {
            strList.add(image.getPic());
        }
        holder.ivLeft.setVisibility(View.GONE);
        if (strList.size() < 2) {
            holder.ivRight.setVisibility(View.GONE);
        }


        List<View> views = new ArrayList<>();
        for (int i = 0; i < strList.size(); i++) {
            // Each view gets the full URL list plus its own index from ViewUtils.CreateImageView.
            views.add(ViewUtils.CreateImageView(strList, context, null, i));
        }
        holder.vpImage.setAdapter(new ViewPagerAdapter(views));
        holder.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow clicks move one page; the arrow on an edge page is hidden by
                // onPageSelected, so a visible arrow always has a page to move to.
                holder.vpImage.setCurrentItem(holder.vpImage.getCurrentItem() - 1);

            }
        });
        holder.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.vpImage.setCurrentItem(holder.vpImage.getCurrentItem() + 1);
            }
        });
        holder.vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == strList.size() - 1) {
                    holder.ivRight.setVisibility(View.GONE);
                } else {
                    holder.ivRight.setVisibility(View.VISIBLE);
                }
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

    private void setCommentItemValues(final CommentHolder holder) {
        // The "all comments" link stays hidden until setEvaluateData finds at least one
        // evaluation; an empty or failed response keeps it hidden.
        holder.tvAll.setVisibility(View.GONE);
        rxManager.add(RxBus.getDefault().toObservableSticky(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        // Reviews are requested by the medicine id from the detail response, not
                        // by the medicationid passed to the constructor.
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "MEDICAL_ID")) {
                            getEvaluate(holder, (Integer) rxKeyEvent.getValue());
                        }

                    }
                }));
    }

    public class CommentHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvCommentRate;
        private RecyclerView normalRecycler;
        private TextView tvAll;

        public CommentHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvCommentRate = (TextView) view.findViewById(R.id.tv_comment_rate);
            normalRecycler = (RecyclerView) view.findViewById(R.id.normal_recycler);
            tvAll = (TextView) view.findViewById(R.id.tv_all);
        }
    }


    private void setMedicalStoreItemValues(final MedicalStoreHolder holder) {

        // The shop request needs only shopid, so it starts right away on bind, independent of the
        // detail request.
        getStoreDetail(holder);

    }

    private void setStoreDetail(final MedicalStoreHolder holder, final StoreBean storeBean) {
        ImageLoaderUtils.displayRound(holder.ivPicture, storeBean.getPic());
        holder.tvTitle.setText(storeBean.getName());
        // The counts are concatenated with an empty string because TextView.setText(int) would
        // treat a bare number as a string resource id.
        holder.tvBalance.setText(storeBean.getMedicineNum() + "");
        holder.tvTotal.setText(storeBean.getCollectionNum() + "");
        holder.tvGift.setText(storeBean.getFavorablRate());
        holder.tvType.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // Opens the shop screen with the constructor's shopid under the key "ID".
                Intent intent = new Intent(context, StoreInfoActivity.class);
                intent.putExtra("ID", shopid);
                context.startActivity(intent);
            }
        });
        // The description subscription is made only after the shop detail arrives, so the HTML
        // shows only if the shop request succeeds; because MEDICAL_CONTENT is posted sticky, it
        // still arrives if the detail request finished first.
        rxManager.add(RxBus.getDefault().toObservableSticky(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "MEDICAL_CONTENT")) {
                            // The value passes through StringUtils.nullToStr and is loaded with a
                            // null base URL as text/html in UTF-8.
                            holder.webView.loadDataWithBaseURL(null, StringUtils.nullToStr((String) rxKeyEvent.getValue()), "text/html", "utf-8",null);
                        }
                    }
                }));
    }

    public class MedicalStoreHolder extends RecyclerView.ViewHolder {

        private ImageView ivPicture;
        private TextView tvTitle;
        private TextView tvPlace;
        private TextView tvType;
        private TextView tvBalance;
        private TextView tvTotal;
        private TextView tvGift;
        private RecyclerViewFitWebView webView;

        public MedicalStoreHolder(View view) {
            super(view);
            ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvPlace = (TextView) view.findViewById(R.id.tv_place);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvBalance = (TextView) view.findViewById(R.id.tv_balance);
            tvTotal = (TextView) view.findViewById(R.id.tv_total);
            tvGift = (TextView) view.findViewById(R.id.tv_gift);
            webView = (RecyclerViewFitWebView) view.findViewById(R.id.wb_view);
        }
    }


    @Override
    public int getItemCount() {
        // The count is a fixed three, matching the fixed view types, so every row is laid out even
        // before its request returns.
        return 3;
    }


    /**
     * Requires context to be a BaseMvpActivity, since the progress and status calls are made
     * through that cast. On success, the dialog is dismissed and the content status shown even for
     * an empty bean. Only a non-empty bean is stored, displayed and turned into the two events, so
     * without one nothing in this adapter starts the image, review or description steps. On error,
     * the screen switches to its error status.
     */
    private void getMedicalDetail(final HeaderViewHolder holder) {
        ((BaseMvpActivity) context).showProgressingDialog();
        CommonSubscriber<MedicationBean> subscriber = new CommonSubscriber<>(new SubscriberListener<MedicationBean>() {
            @Override
            public void onNext(MedicationBean bean) {
                ((BaseMvpActivity) context).statusContent();
                ((BaseMvpActivity) context).dismissProgressDialog();
                if (EmptyUtils.isNotEmpty(bean)) {
                    medicationBean = bean;
                    setHeaderData(holder, bean);
                    // These posts start the waiting subscriptions: MEDICAL_CONTENT feeds the store
                    // row's web view, and MEDICAL_ID feeds the image and review requests.
                    RxBus.getDefault().postSticky(new RxKeyEvent("MEDICAL_CONTENT", bean.getContent()));
                    RxBus.getDefault().postSticky(new RxKeyEvent("MEDICAL_ID", bean.getMedicineId()));
                }

            }

            @Override
            public void onError(String e, int code) {
                ((BaseMvpActivity) context).dismissProgressDialog();
                ((BaseMvpActivity) context).statusError();

            }
        });
        DrugMethods.getInstance().getDrugDetailByshopId(subscriber, shopid, medicationid, codeId);
        // The subscriber is registered with rxManager right after the request starts, so
        // clearManager can cancel it.
        rxManager.add(subscriber);
    }

    /**
     * Returns the last detail stored by getMedicalDetail, or null if none has arrived.
     */
    public MedicationBean getMedicationBean() {
        return medicationBean;
    }

    private void getDrugImgById(final HeaderViewHolder holder, int medicalId) {
        CommonSubscriber<List<MedicalImageBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<MedicalImageBean>>() {
            @Override
            public void onNext(List<MedicalImageBean> bean) {
                // The cast assumes the list arrives as an ArrayList, because setHeaderImageData
                // takes that type.
                setHeaderImageData(holder, (ArrayList<MedicalImageBean>) bean);
            }

            @Override
            public void onError(String e, int code) {

            }
        });
        DrugMethods.getInstance().getDrugImgById(subscriber, shopid, medicalId);
        rxManager.add(subscriber);
    }

    private void getEvaluate(final CommentHolder holder, int medicalId) {
        CommonSubscriber<EvaluatBean> subscriber = new CommonSubscriber<>(new SubscriberListener<EvaluatBean>() {
            @Override
            public void onNext(EvaluatBean bean) {
                setEvaluateData(holder, bean);
            }

            @Override
            public void onError(String e, int code) {

            }
        });
        DrugMethods.getInstance().getEevaluation(subscriber, shopid, medicalId, 1);
        rxManager.add(subscriber);
    }

    /**
     * Shows the review count in the title and the praise rate followed by its label in a second
     * color. Only the first evaluation goes to EvaluateListAdapter; the full list is reached
     * through tvAll.
     */
    private void setEvaluateData(final CommentHolder holder, EvaluatBean bean) {
        holder.tvTitle.setText("药品评价(" + bean.getPraiseTotal() + "人评价)");
        holder.tvCommentRate.setText(SpannableStringUtils.getBuilder(bean.getPraiseRate())
                .setForegroundColor(ResourceUtils.getColor(context, R.color.c_FE6F4E))
                .append("好评率").setForegroundColor(
                        ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                .create());

        if (!EmptyUtils.isEmpty(bean.getEvaluationList())) {
            holder.tvAll.setVisibility(View.VISIBLE);
            List<EvaluateBean> list = new ArrayList<>();
            // A one-item list: with 12 evaluations returned, for example, only index 0 is shown
            // here.
            list.add(bean.getEvaluationList().get(0));
            // The layout manager is set before the adapter, and both are set again on every
            // response for this holder.
            IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, holder.normalRecycler);
            holder.normalRecycler.setAdapter(new EvaluateListAdapter(context, list));

            holder.tvAll.setOnClickListener(new OnOnceClickListener() {
                @Override
                public void onOnceClick(View v) {
                    Intent intent = new Intent(context, CommentListActivity.class);
                    // The comment list gets the constructor's medicationid and shopid, not the
                    // medicine id used for the review request.
                    intent.putExtra("MEDICATIONID", medicationid);
                    intent.putExtra("SHOPID", shopid);
                    context.startActivity(intent);
                }
            });
        }

    }

    public String getStoreName() {
        return storeName;
    }

    private void getStoreDetail(final MedicalStoreHolder holder) {
        CommonSubscriber<StoreBean> subscriber = new CommonSubscriber<>(new SubscriberListener<StoreBean>() {
            @Override
            public void onNext(StoreBean bean) {
                setStoreDetail(holder, bean);
            }

            // Shop failures are ignored, leaving the store row with its layout defaults and no
            // description.
            @Override
            public void onError(String e, int code) {

            }
        });
        ShopMethods.getInstance().getShopDetailById(subscriber, shopid);
        rxManager.add(subscriber);
    }

}
