/*
 * Scan contract: the presenter starts IN or QR mode and looks up a code with reqCodeList; the view
 * receives checkError or gotoProduceView with an OrderBean.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;
import com.common.retrofit.entity.result.OrderBean;

public interface QRCodeContract {

    interface View extends BaseView {

        void checkError();

        void gotoProduceView(OrderBean order);//过渡页，准备去商品页面所做的处理
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void startIN();

        public abstract void startQR();

        public abstract void reqCodeList(String code);
    }
}
