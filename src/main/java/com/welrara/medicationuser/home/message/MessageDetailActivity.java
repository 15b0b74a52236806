/*
 * Shows one message: the title and content strings arrive as intent extras, the title goes into a
 * plain TextView, and the content is rendered as HTML in a RichTextView.
 */
package com.welrara.medicationuser.home.message;

import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.widget.textview.richtextview.RichTextView;
import com.welrara.medicationuser.R;

public class MessageDetailActivity extends BaseMvpActivity {

    /**
     * TITLE and CONTENT are the extra keys the message and order-message list adapters fill when
     * opening this screen.
     */
    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";

    private RichTextView tvContent;
    private TextView tvTitle;
    private String title, content;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // Both extras are read here, and doLogicFunc later uses them; a missing extra leaves the
        // field null.
        title = getIntent().getStringExtra(TITLE);
        content = getIntent().getStringExtra(CONTENT);
        setNavigationBack("消息详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onViewCreated() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void doLogicFunc() {
        setTextView(tvTitle, title);
        tvContent.setHtml(content, 400);
    }
}
