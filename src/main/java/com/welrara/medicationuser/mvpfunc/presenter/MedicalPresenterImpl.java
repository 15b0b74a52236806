/*
 * Adds items to the shopping cart in two ways. A medicine is added by shop and medicine id through
 * CartMethods. A clothing item is first checked for a chosen colour, a chosen size and a usable
 * quantity, then sent as CloCartParams through CloShopCartMethods. Both paths show a progress
 * dialog and dismiss it on success or error. On success they toast and post a sticky
 * CART_CHANGE_SUCCESS event on RxBus, so cart screens can refresh even if they subscribe after the
 * event was posted.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import com.common.retrofit.entity.params.CloCartParams;
import com.common.retrofit.methods.CartMethods;
import com.common.retrofit.methods.CloShopCartMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.mvpfunc.contract.MedicalContract;

public class MedicalPresenterImpl extends MedicalContract.Presenter {


    /**
     * 加入购物车
     */
    @Override
    public void addToCart(int shopId,int medicineId) {
        // This path does no client-side validation; the ids are passed to the server unchecked.
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<String>(new SubscriberListener(){
            @Override
            public void onNext(Object t) {
                mView.dismissProgressDialog();
                mView.showToastMsg("购物车加入成功");
                // postSticky keeps the event, so a subscriber that registers later still receives
                // it.
                RxBus.getDefault().postSticky(new RxKeyEvent("CART_CHANGE_SUCCESS",true));
            }
            @Override
            public void onError(String msg, int code) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }
        });
        CartMethods.getInstance().insertShopCart(subscriber,shopId,medicineId);
        rxManager.add(subscriber);
    }

    /**
     * 加入购物车
     * @param color
     * @param size
     */
    @Override
    public void addToClothCart(String clothesId,String color, String size,String num) {
        // verify returns true on invalid input and has already shown the reason, so the method
        // just returns without showing a dialog.
        if(verify(color,size,num)) {
            return;
        }
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<String>(new SubscriberListener(){
            @Override
            public void onNext(Object t) {
                mView.dismissProgressDialog();
                mView.showToastMsg("购物车加入成功");
                RxBus.getDefault().postSticky(new RxKeyEvent("CART_CHANGE_SUCCESS",true));
            }
            @Override
            public void onError(String msg, int code) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }
        });
        // The four values go to the server as strings, exactly as the view passed them.
        CloCartParams params = new CloCartParams(clothesId,color,size,num);
        CloShopCartMethods.getInstance().insertCloShopCart(subscriber,params);
        rxManager.add(subscriber);
    }

    /**
     * 验证输入信息
     */
    public boolean verify(String color, String size,String num) {
        // Checks run in order colour, size, quantity, and the first failure decides the message
        // shown.
        if (EmptyUtils.isEmpty(color)){
            mView.showToastMsg("请选择颜色");
            return true;
        }else if (EmptyUtils.isEmpty(size)){
            mView.showToastMsg("请选择尺码");
            return true;
        }else if (EmptyUtils.isEmpty(num)||"0".equals(num)){
            mView.showToastMsg("库存不足");
            return true;
        }
        return false;
    }
}
