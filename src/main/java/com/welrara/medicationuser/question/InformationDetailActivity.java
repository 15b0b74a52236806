/*
 * Shows one news item handed over as a parcelable InformationBean and lets the user like it once.
 * startAction puts the bean under ID and setNavigation reads it back. doLogicFunc fills the author
 * line, title, like icon and count, first picture and HTML body, or shows the empty state when
 * there is no bean. Tapping the like row reaches goToZan through onViewClicked. A successful save
 * updates the icon and count in place and posts an UPDATE_INFO event on RxBus.
 */
package com.welrara.medicationuser.question;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.methods.LikeRecordMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.textview.richtextview.RichTextView;
import com.welrara.medicationuser.R;

public class InformationDetailActivity extends BaseMvpActivity {


    /**
     * Intent key for the whole bean, shared by startAction and setNavigation.
     */
    public static final String ID = "ID";
    private TextView tvDetail;
    private ImageView ivPicture;
    private TextView tvName;
    private RichTextView tvInformation;
    private TextView tvTitle;
    private LinearLayout llZan;
    private ImageView ivZan;
    private InformationBean bean;

    public static void startAction(Context context, InformationBean bean) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra(ID, bean);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        bean = getIntent().getParcelableExtra(ID);
        setNavigationBack("资讯详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        tvDetail = findViewById(R.id.tv_detail);
        ivPicture = findViewById(R.id.iv_picture);
        tvName = findViewById(R.id.tv_name);
        tvInformation = findViewById(R.id.tv_information);
        tvTitle = findViewById(R.id.tv_title);
        llZan = findViewById(R.id.ll_zan);
        ivZan = findViewById(R.id.iv_zan);
    }

    @Override
    protected void doLogicFunc() {
        if (EmptyUtils.isEmpty(bean)) {
            statusEmpty();
        } else {
            statusContent();
            tvDetail.setText(SpannableStringUtils.getBuilder(bean.getName()).append("发布").setForegroundColor(ResourceUtils.getColor(context, R.color.normal_text_color)).append(bean.getSiteName()).create());
            setTextView(tvName, bean.getTitle());
            // An isLiked of 0 means not yet liked; any other value shows the filled icon. The like
            // count goes in tvTitle, while the news title goes in tvName.
            ivZan.setImageResource(bean.getIsLiked() == 0 ? R.mipmap.icon_question_zan_normal : R.mipmap.icon_question_zan);
            setTextView(tvTitle, "" + bean.getLike());
            // Only the first picture is shown; with none, ivPicture keeps whatever its layout
            // gives it.
            if (EmptyUtils.isNotEmpty(bean.getPicture())) {
                ImageLoaderUtils.displayRound(ivPicture, bean.getPicture().get(0));
            }
            tvInformation.setHtml(bean.getText(), 400);
            // The like row is the only view wired to onViewClicked.
            attachClickListener(llZan);
        }
    }

    @Override
    protected void onViewClicked(View v) {
        if (v.getId() == llZan.getId()) {
            goToZan();
        }
    }

    private void goToZan() {
        // With no bean, or isLiked already non-zero, nothing is sent, so taps after a successful
        // like are ignored.
        if (EmptyUtils.isEmpty(bean) || bean.getIsLiked() != 0) {
            return;
        }
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                showToastMsg("点赞成功");
                ivZan.setImageResource(R.mipmap.icon_question_zan);
                // The count shown is bumped locally by one; bean keeps the old count but is marked
                // liked, so a second tap sends nothing.
                bean.setIsLiked(1);
                setTextView(tvTitle, "" + (bean.getLike() + 1));
                // InformationListActivity answers this event with value true by reloading from
                // page 1, so its list shows the new like.
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INFO", true));
            }

            @Override
            public void onError(String msg, int type) {
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        // The news id is sent as a string; the 2 is passed as is.
        LikeRecordMethods.getInstance().save(subscriber, bean.getNewsId() + "", 2);
        rxManager.add(subscriber);
    }
}
