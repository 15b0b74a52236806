/*
 * Order list contract: the presenter confirms, sures or cancels an order, and the view has one
 * callback for each of the three outcomes.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;
import com.common.retrofit.entity.result.OrderMemberBean;

import java.util.List;

public interface MyOrderContract {

    interface View extends BaseView {
        //确认成功
        void confirmSuccess();
        //确定成功
        void sureSuccess();
        //取消订单
        void cancelSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Confirm takes an appointment code instead of an order id; all three actions take
         * vaidOrderMembers, and confirm and cancel also take the full orderMembers list.
         */
        public abstract void setConfirmMyOrder(List<OrderMemberBean> vaidOrderMembers,List<OrderMemberBean> orderMembers, String appoint_code);

        public abstract void setSureMyOrder(List<OrderMemberBean> vaidOrderMembers, String order_id);

        public abstract void setCancelMyOrder(List<OrderMemberBean> vaidOrderMembers, List<OrderMemberBean> orderMembers, String order_id);
    }
}
