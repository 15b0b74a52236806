package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

/**
 * The two add methods cover different cart kinds.
 */
public interface MedicalContract {

    interface View extends BaseView {

        void cartSuccess();

        void uploadSuccess(String path);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void addToCart(int shopId, int medicineId);

        /**
         * The clothes id, colour, size and count are passed as strings, unlike addToCart, which takes
         * ints.
         */
        public abstract void addToClothCart(String clothesId, String color, String size, String num);
    }
}
