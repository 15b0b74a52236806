/*
 * Shows the full label-and-value breakdown of one medication passed in by intent. setNavigation
 * reads the MedicationBean extra under ID, onViewCreated shows the loading status and looks up the
 * views, and doLogicFunc fills them through setData. No request or presenter is involved, so the
 * screen shows only what the sender put in the bean; MedicalDetailAdapter supplies it from its
 * detail response.
 */
package com.welrara.medicationuser.home.medical;

import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.MedicationBean;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.welrara.medicationuser.R;

public class MedicalMInfoActivity extends BaseMvpActivity {
    /**
     * Intent key for the parcelable MedicationBean; senders must use this key, as
     * MedicalDetailAdapter does.
     */
    public static final String ID = "ID";
    private MedicationBean bean;
    private TextView tvName;
    private TextView tvChengfen;
    private TextView tvJiliang;
    private TextView tvShangjia;
    private TextView tvZhengzhuang;
    private TextView tvSilde;
    private TextView tvNo;
    private TextView tvPerson;
    private TextView tvTime;
    private TextView tvNotice;


    @Override
    protected void setNavigation() {
        // The bean is read here, and setData later depends on it; a missing extra leaves it null.
        bean = getIntent().getParcelableExtra(ID);
        setNavigationBack("药品详情");
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter is created, since all data comes from the intent extra.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_m_info;
    }

    @Override
    protected void onViewCreated() {
        // The loading status stays until setData switches to either the empty or the content
        // status.
        statusLoading();
        tvName = (TextView) findViewById(R.id.tv_name);
        tvChengfen = (TextView) findViewById(R.id.tv_chengfen);
        tvJiliang = (TextView) findViewById(R.id.tv_jiliang);
        tvShangjia = (TextView) findViewById(R.id.tv_shangjia);
        tvZhengzhuang = (TextView) findViewById(R.id.tv_zhengzhuang);
        tvSilde = (TextView) findViewById(R.id.tv_slide);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvNotice= (TextView) findViewById(R.id.tv_notice);

    }

    @Override
    protected void doLogicFunc() {
        setData();
    }

    private void setData() {
        // An absent or empty bean ends in the empty status, and none of the views are filled.
        if (EmptyUtils.isEmpty(bean)){
            statusEmpty();
        }else {
            // The notice is set as is. Every other row is built from a fixed label, the bean's
            // value, and a grey color call, in the same builder order.
            tvNotice.setText(bean.getNotice());
            tvName.setText(SpannableStringUtils.getBuilder("药品名称：")
                    .append(bean.getName())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            tvChengfen.setText(SpannableStringUtils.getBuilder("成分：")
                    .append(bean.getComponent())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            tvJiliang.setText(SpannableStringUtils.getBuilder("剂量：")
                    .append(bean.getDosage())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            tvShangjia.setText(SpannableStringUtils.getBuilder("生产商：")
                    .append(bean.getProducer())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            tvNo.setText(SpannableStringUtils.getBuilder("药品准入编号：")
                    .append(bean.getAccessNum())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            tvZhengzhuang.setText(SpannableStringUtils.getBuilder("适用症状：")
                    .append(bean.getIndication())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            tvSilde.setText(SpannableStringUtils.getBuilder("副作用：")
                    .append(bean.getSideEffect())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            tvPerson.setText(SpannableStringUtils.getBuilder("禁用人群：")
                    .append(bean.getDisabledPeople())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            tvTime.setText(SpannableStringUtils.getBuilder("有效期：")
                    .append(bean.getExpiryDate())
                    .setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_text_color))
                    .create());
            // The content status is switched on only after all rows are filled.
            statusContent();
        }
    }
}
