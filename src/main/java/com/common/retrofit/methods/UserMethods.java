/*
 * Covers the user's account: profile fields, password, wallet balance and commission withdrawals
 * with their paged records, feedback, identity verification, avatar upload and balance transfer.
 * Each method wraps its arguments in a params object, obtains a UserService proxy and hands the
 * request to toSubscribe, so results reach the caller only through the Subscriber. Calls share one
 * instance from getInstance and keep no state between them.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.AvatarParams;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CashCommissionParams;
import com.common.retrofit.entity.params.CashParams;
import com.common.retrofit.entity.params.FeedbackParams;
import com.common.retrofit.entity.params.RecordParams;
import com.common.retrofit.entity.params.SetNickNameParams;
import com.common.retrofit.entity.params.SetPwdParams;
import com.common.retrofit.entity.params.UploadOpenIdParams;
import com.common.retrofit.entity.params.VerifyParams;
import com.common.retrofit.entity.params.ZhuanZhangParams;
import com.common.retrofit.entity.result.CommissionBean;
import com.common.retrofit.entity.result.RecordBean;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.entity.result.WalletBean;
import com.common.retrofit.service.UserService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class UserMethods extends BaseMethods {
    private static UserMethods m_ins = null;

    /**
     * Lazily builds the single instance; the inner null check under the class lock keeps two
     * racing first callers from each creating one.
     */
    public static UserMethods getInstance() {
        if (m_ins == null) {
            synchronized (UserMethods.class) {
                if (m_ins == null) {
                    m_ins = new UserMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "user/";
    }

    /**
     * Each request gets its proxy from getRetrofit afresh instead of storing one.
     */
    private UserService initService() {
        return getRetrofit().create(UserService.class);
    }


    /**
     * 获取用户信息
     *
     * @param subscriber
     */
    public void getUserInfo(Subscriber<UserBean> subscriber) {
        // Takes no arguments, so the caller does not choose which user is returned here.
        Observable observable = initService().findUserInfo();
        toSubscribe(observable, subscriber);
    }

    /**
     * 设置用户昵称
     *
     * @param subscriber
     */
    public void setNickName(Subscriber<String> subscriber, String nickName) {
        // Nickname and sex updates share SetNickNameParams. This call passes the nickname with 0
        // in the sex slot and 1 as the last argument, while setSex passes an empty name, the sex
        // and 2.
        Observable observable = initService().setNickName(new SetNickNameParams(nickName, 0, 1));
        toSubscribe(observable, subscriber);
    }

    /**
     * 上传openId
     *
     * @param subscriber
     */
    public void uploadOpenId(Subscriber<String> subscriber, String openId) {
        Observable observable = initService().uploadOpenId(new UploadOpenIdParams(openId));
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改用户密码
     *
     * @param subscriber
     */
    public void updatePwd(Subscriber<String> subscriber, String fpwd, String pwd) {
        Observable observable = initService().updatePwd(new SetPwdParams(fpwd, pwd));
        toSubscribe(observable, subscriber);
    }

    /**
     * 设置性别
     *
     * @param subscriber
     */
    public void setSex(Subscriber<String> subscriber, int sex) {
        Observable observable = initService().setSex(new SetNickNameParams("", sex, 2));
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取钱包数据
     *
     * @param subscriber
     */
    public void getMyMoney(Subscriber<WalletBean> subscriber) {
        Observable observable = initService().getMyMoney();
        toSubscribe(observable, subscriber);
    }

    /**
     * 余额提现
     *
     * @param subscriber
     */
    public void getCashMoney(Subscriber<WalletBean> subscriber, CashParams params) {
        // The caller-built CashParams is forwarded as is; this method adds no checks of its own.
        Observable observable = initService().getCashMoney(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 佣金提现
     *
     * @param subscriber
     */
    public void getCommissionCashMoney(Subscriber<CommissionBean> subscriber, CashCommissionParams params) {
        // Same pattern as getCashMoney but for commission, answering with a CommissionBean instead
        // of a WalletBean.
        Observable observable = initService().getCashCommissionMoney(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 余额提现记录
     *
     * @param subscriber
     * @param pageNo
     */
    public void getCashMoneyRecord(Subscriber<List<RecordBean>> subscriber, int pageNo) {
        // The page number becomes a string inside BaseParams, so page 1 is sent as "1"; the
        // commission record call below pages the same way.
        Observable observable = initService().getCashMoneyRecord(new BaseParams<>("" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 佣金提现记录
     *
     * @param subscriber
     * @param pageNo
     */
    public void getCashCommissionMoneyRecord(Subscriber<List<RecordBean>> subscriber, int pageNo) {
        Observable observable = initService().getCashCommissionMoneyRecord(new BaseParams<>("" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 提现记录详情
     *
     * @param subscriber
     */
    public void getCashMoneyRecordDetail(Subscriber<List<RecordBean>> subscriber) {
        // Takes no record id, unlike deleteRecordById, so this call does not name a particular
        // record.
        Observable observable = initService().getCashMoneyRecordDetail();
        toSubscribe(observable, subscriber);
    }

    /**
     * 意见反馈
     *
     * @param subscriber
     */
    public void insertFeedback(Subscriber<String> subscriber, String content) {
        Observable observable = initService().insertFeedback(new FeedbackParams(content));
        toSubscribe(observable, subscriber);
    }

    /**
     * 实名认证
     *
     * @param subscriber
     */
    public void insertAuthUser(Subscriber<String> subscriber, String name, String idcard, String image, String cardFace, String cardBack, String card) {
        // All six strings go straight into VerifyParams in the order received, so callers must
        // keep the order: name, id card number, image, card face and card back.
        Observable observable = initService().insertAuthUser(new VerifyParams(name, idcard, image, cardFace, cardBack, card));
        toSubscribe(observable, subscriber);
    }

    /**
     * 更新用户头像
     *
     * @param subscriber
     */
    public void updateUserAvatar(Subscriber<String> subscriber, String base64Str) {
        // The avatar arrives already Base64-encoded as text; this method does no encoding.
        Observable observable = initService().updateUserAvatar(new AvatarParams(base64Str));
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除提现记录
     *
     * @param subscriber
     */
    public void deleteRecordById(Subscriber<String> subscriber, int id) {
        Observable observable = initService().deleteRecordById(new RecordParams(id));
        toSubscribe(observable, subscriber);
    }

    /**
     * 余额转赠
     *
     * @param subscriber
     */
    public void zhuanZhangRecordById(Subscriber<String> subscriber, String loginName, String validateCode, String amount) {
        // The recipient login name, the validation code and the amount all travel as strings;
        // unlike getBackPwd, the code is not parsed to a number here.
        Observable observable = initService().zhuangZhang(new ZhuanZhangParams(loginName, validateCode, amount));
        toSubscribe(observable, subscriber);
    }
}
