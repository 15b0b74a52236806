/*
 * Shows the outcome of real-name verification. The SETTING_RESULT extra (0 success, 1 under
 * review, 2 failed) selects the toolbar text, title and image, and the optional FAILED_REASON
 * extra becomes the detail text. The extras are read in setNavigation and applied to the views by
 * setViewType from doLogicFunc. The single button acts as back.
 */
package com.welrara.medicationuser.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.utils.StringUtils;
import com.welrara.medicationuser.R;

/**
 * description ：实名认证结果
 */
public class VerifyResultActivity extends BaseMvpActivity {

    /**
     * 设置状态值：0认证成功、1审核中、2审核失败
     */
    public static final String SETTING_RESULT = "SETTING_RESULT";
    public static final String FAILED_REASON = "FAILED_REASON";
    private ImageView ivResult;
    private TextView tvTitle;
    private TextView tvDetail;
    private Button btnEvent;
    private String detail = "";

    private String reason;
    private String title;
    private int result;
    private int picRes;


    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // A missing extra defaults to 2, so the failure layout is shown unless a state is passed.
        result = getIntent().getIntExtra(SETTING_RESULT, 2);
        reason = getIntent().getStringExtra(FAILED_REASON);
        setNavigationBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_result;
    }

    @Override
    protected void onViewCreated() {
        ivResult = (ImageView) findViewById(R.id.iv_result);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        btnEvent = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void doLogicFunc() {
        setViewType();
        attachClickListener(btnEvent);
    }


    private void setViewType() {
        detail = reason;
        // A value outside 0 to 2 sets no toolbar text and leaves title null and picRes 0.
        switch (result) {

            case 0:
                setNavigationBack("认证成功");
                title = "实名认证成功";
                picRes = R.mipmap.bg_verify_success;
                break;
            case 1:
                setNavigationBack("等待审核");
                title = "实名认证正在审核";
                picRes = R.mipmap.bg_verify_ing;
                break;
            case 2:
                setNavigationBack("审核失败");
                title = "实名认证失败";
                picRes = R.mipmap.bg_verify_failed;
                break;
        }
        setSettingResult();
    }


    private void setSettingResult() {
        ivResult.setImageResource(picRes);
        tvTitle.setText(title);
        // INVISIBLE rather than GONE keeps the detail line's space, so the layout does not shift
        // when no reason is given.
        if (StringUtils.isEmpty(detail)) {
            tvDetail.setVisibility(View.INVISIBLE);
        } else {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(detail);
        }
    }

    @Override
    protected void onViewClicked(View view) {
        // btnEvent is the only view registered for clicks, and it closes the screen the same way
        // back does.
        onBackPressed();
    }
}
