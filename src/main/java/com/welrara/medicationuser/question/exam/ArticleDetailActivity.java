/*
 * Shows one article's title and HTML body, taken from one of two sources chosen by the ID extra.
 * With ID -1, which ArticleListAdapter sends and which is also the default when the extra is
 * missing, it renders the TITLE and CONTENT extras at once. With any other ID it asks NewsMethods
 * for page 1 of the articles under that classify id and shows the first one. The extras are read
 * in setNavigation and the views are found in onViewCreated, so doLogicFunc needs both to have run
 * first.
 */
package com.welrara.medicationuser.question.exam;

import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.methods.NewsMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.textview.richtextview.RichTextView;
import com.welrara.medicationuser.R;

import java.util.List;

public class ArticleDetailActivity extends BaseMvpActivity {

    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";
    public static final String ID = "ID";
    private String title, content;

    private int id;
    private TextView tvTitle;
    private RichTextView tvContent;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        title = getIntent().getStringExtra(TITLE);
        content = getIntent().getStringExtra(CONTENT);
        id = getIntent().getIntExtra(ID, -1);
        setNavigationBack(StringUtils.nullToStr(title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onViewCreated() {
        // The screen starts in the loading state. Only the offline branch of doLogicFunc or the
        // request's callbacks move it to another state.
        statusLoading();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (RichTextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void doLogicFunc() {
        if (id != -1) {
            reqDetailData();
        } else {
            statusContent();
            setTextView(tvTitle, title);
            tvContent.setHtml(content,400);
        }
    }

    /**
     * 获取文章详情
     */
    private void reqDetailData() {
        CommonSubscriber<List<InformationBean>> subscriber = new CommonSubscriber<List<InformationBean>>(new SubscriberListener<List<InformationBean>>() {
            @Override
            public void onNext(List<InformationBean> bean) {
                // Only the first article of the result is shown; an empty result switches to the
                // empty state instead.
                if (EmptyUtils.isNotEmpty(bean)) {
                    setTextView(tvTitle, bean.get(0).getTitle());
                    tvContent.setHtml(bean.get(0).getText(),400);
                    statusContent();
                } else {
                    statusEmpty();
                }
            }

            @Override
            public void onError(String msg, int code) {
                statusError();
            }

        });
        NewsMethods.getInstance().findByClassifyId(subscriber, id, 1);
        rxManager.add(subscriber);
    }
}
