/*
 * Builds the account tab: a user header, a verification badge and a fixed menu of eight entries
 * that open other screens. doLogicFunc builds the menu, asks MinePresenterImpl for the user and
 * subscribes to RxBus key events. The presenter answers through infoSuccess, which fills the
 * avatar, name, verification state and the number read from shared preferences. Any of four named
 * events posted with the value true triggers a new getUserInfo, so the screens that change these
 * values only need to post the event to refresh this header.
 */
package com.welrara.medicationuser.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpFragment;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.uploadfile.utils.Config;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.SPUtils;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.config.ConfigAttrs;
import com.common.widget.itemview.config.Mode;
import com.common.widget.navigation.WidgetButton;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.order.DressOrderActivity;
import com.welrara.medicationuser.mine.order.YYOrderActivity;
import com.welrara.medicationuser.mine.wallet.WalletDetailActivity;
import com.welrara.medicationuser.mvpfunc.contract.MineContract;
import com.welrara.medicationuser.mvpfunc.presenter.MinePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MineFragment extends BaseMvpFragment<MinePresenterImpl> implements MineContract.View{
    private WidgetButton btnRight;
    private BaseItemLayout baseItemLayout;
    private LinearLayout llUserInfo,llVerify;
    private ImageView ivVerify,ivLogo;
    private TextView tvVerify, tvName,tvIntegrate,tv_yaoyaohao;
    @Override
    protected MinePresenterImpl createPresenterInstance() {
        return new MinePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setNavigation() {
        btnRight = new WidgetButton(context);
        getNavigationBar().setRightMenu(btnRight);
        getNavigationBar().setAppWidgeTitle("我的账号");
    }

    @Override
    protected void onViewCreated(View view) {
        // The loading state shows while the views are looked up, until doLogicFunc switches to
        // content.
        statusLoading();
        baseItemLayout = (BaseItemLayout) view.findViewById(R.id.layout);
        llUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        llVerify = (LinearLayout) view.findViewById(R.id.ll_verify);
        ivVerify = (ImageView) view.findViewById(R.id.iv_verify);
        tvVerify = (TextView) view.findViewById(R.id.tv_verify);
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvIntegrate = (TextView) view.findViewById(R.id.tv_integrate);
        tv_yaoyaohao = (TextView) view.findViewById(R.id.tv_yaoyaohao);

    }

    @Override
    protected void doLogicFunc() {
        setItemView();
        presenter.getUserInfo();
        // Content is shown as soon as the request is sent, not when it returns, so the header
        // keeps its layout defaults until infoSuccess fills it.
        statusContent();
        attachClickListener(btnRight);
        attachClickListener(llUserInfo);
        toSubcribe();
    }

    private void toSubcribe() {
        //设置成功，刷新用户信息
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent keyEvent) {
                        // Events are matched by key, and only these four keys are acted on.
                        if (EmptyUtils.isNotEventEmpty(keyEvent,"NICKNAME_SET_SUCCESS") ||
                                EmptyUtils.isNotEventEmpty(keyEvent,"AVATOR_SET_SUCCESS")||
                                EmptyUtils.isNotEventEmpty(keyEvent,"VERIFY_SUCCESS")||
                                EmptyUtils.isNotEventEmpty(keyEvent,"UPDATE_INTEGRATE")
                                ){
                            // The value is cast to Boolean, so these events must carry a Boolean;
                            // false is ignored and true reloads the user.
                            if ((Boolean)keyEvent.getValue())
                                presenter.getUserInfo();
                        }
                    }
                }));
    }

    private void setUserData(UserBean userBean) {
        setVerify(userBean);
        // An empty avatar shows the round empty placeholder instead of loading a URL.
        if (EmptyUtils.isEmpty(userBean.getAvatar())){
            ImageLoaderUtils.displayRound(ivLogo,R.mipmap.loadingview_empty);
        }else {
            ImageLoaderUtils.displayRound(ivLogo,userBean.getAvatar());
        }
        setTextView(tvName,userBean.getNikeName());
        tvIntegrate.setText("耀耀号：");
        // The number beside the label comes from shared preferences under Config.YAOYAOHAO, not
        // from userBean, so it shows whatever was last stored there.
        tv_yaoyaohao.setText(SPUtils.getShareString(Config.YAOYAOHAO));
    }

    /**
     * Each auth state sets the badge icon, the text and where a click leads. States 1, 2 and 3 all
     * open VerifyResultActivity and differ only in the SETTING_RESULT extra, which is 1, 0 and 2
     * in that order. Any other value leaves the badge and listener from the last call or from the
     * layout.
     */
    private void setVerify(UserBean userBean) {
        switch (userBean.getIsAuth()){
            case 0://去认证
                ivVerify.setImageResource(R.mipmap.icon_verify_ing);
                tvVerify.setText("去认证");
                // The listener is replaced on each call, so after a reload the badge leads to the
                // screen for the new state.
                llVerify.setOnClickListener(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        gotoActivity(VerifyActivity.class);
                    }
                });
                break;
            case 1://审核中
                ivVerify.setImageResource(R.mipmap.icon_verify_ing);
                tvVerify.setText("审核中");
                llVerify.setOnClickListener(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        Intent intent = new Intent(context, VerifyResultActivity.class);
                        intent.putExtra("SETTING_RESULT",1);
                        startActivity(intent);
                    }
                });
                break;
            case 2://认证成功
                ivVerify.setImageResource(R.mipmap.icon_verify_success);
                tvVerify.setText("认证成功");
                llVerify.setOnClickListener(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        Intent intent = new Intent(context, VerifyResultActivity.class);
                        intent.putExtra("SETTING_RESULT",0);
                        startActivity(intent);
                    }
                });
                break;
            case 3://认证失败
                ivVerify.setImageResource(R.mipmap.icon_verify_failed);
                tvVerify.setText("认证失败");
                llVerify.setOnClickListener(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        Intent intent = new Intent(context, VerifyResultActivity.class);
                        intent.putExtra("SETTING_RESULT",2);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    private void setItemView() {
        // valueList and resIdList are matched by index, so entry i gets icon i; a new entry needs
        // an item in both lists and a case at the same index in the switch below.
        List<String> valueList = new ArrayList<>();
        List<Integer> resIdList = new ArrayList<>();
        valueList.add("推广二维码");
        valueList.add("药店订单");
        valueList.add("商城订单");
        valueList.add("已收藏的药店");
        valueList.add("我的提问");
        valueList.add("我的钱包");
        valueList.add("加速红包领取");
        valueList.add("系统设置");

        resIdList.add(R.mipmap.ic_mine_recommend);
        resIdList.add(R.mipmap.icon_mine_order);
        resIdList.add(R.mipmap.icon_mine_dress);
        resIdList.add(R.mipmap.icon_mine_collect);
        resIdList.add(R.mipmap.icon_mine_ask);
        resIdList.add(R.mipmap.icon_mine_wallet);
        resIdList.add(R.mipmap.icon_mine_redpacket);
        resIdList.add(R.mipmap.icon_mine_sys);
        final ConfigAttrs attrs = new ConfigAttrs();
        attrs.setValueList(valueList)
                .setResIdList(resIdList)
                .setIconWidth(24)
                .setIconHeight(24)
                .setItemMode(Mode.TEXT)
                .setItemMarginTop(10)
                .setArrowResId(R.mipmap.icon_next_base)
                .setMarginRight(12);
        // The config has to be complete before create builds the rows from it.
        baseItemLayout.setConfigAttrs(attrs).create();
        baseItemLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
            @Override
            public void onItemClick(int position) {
                //position从零开始
                switch (position){
                    case 0:
                        gotoActivity(RecommendActivity.class);
                        break;
                    case 1:
                        gotoActivity(YYOrderActivity.class);
                        break;
                    case 2:
                        gotoActivity(DressOrderActivity.class);
                        break;
                    case 3:
                        gotoActivity(CollectListActivity.class);
                        break;
                    case 4:
                        gotoActivity(QuestionListActivity.class);
                        break;
                    case 5:
                        gotoActivity(WalletDetailActivity.class);
                        break;
                    case 6:
                        gotoActivity(RedpacketActivity.class);
                        break;
                    case 7:
                        gotoActivity(SystemSettingActivity.class);
                        break;
                }
            }
        });

    }

    @Override
    protected void onViewClicked(View view) {
        // Only the user info block is handled here, and it opens PersonalActivity.
        if (view.getId() == llUserInfo.getId()){
            gotoActivity(PersonalActivity.class);
        }
    }

    @Override
    public void infoSuccess(UserBean bean) {
        setUserData(bean);
    }
}
