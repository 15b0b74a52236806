/*
 * Order detail contract: getDetail loads an order by id for setData, and the view also exposes
 * remindSuccess and cancelSuccess. updateOrderEnd and createPay, which also takes a pay_type, have
 * no matching callback in this View.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BaseMView;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.OrderDetailBean;

public interface OrderContract {

    interface View extends BaseMView {

        void setData(OrderDetailBean detailBean);


        //提醒发货
        void remindSuccess();

        void cancelSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getDetail(int id);

        public abstract void remainOrder(int order_id);

        public abstract void updateOrderEnd(int order_id);

        public abstract void cancelOrder(int order_id);

        public abstract void createPay(int order_id, int pay_type);
    }
}
