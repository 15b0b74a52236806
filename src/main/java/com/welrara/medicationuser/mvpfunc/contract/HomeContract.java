/*
 * Home screen contract: the presenter fetches the location and home pictures by an int type, and
 * the view receives them through locationSuccess, pictureSuccess and bannarSuccess.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import com.amap.api.location.AMapLocation;
import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;
import com.common.retrofit.entity.result.SlideBean;

import java.util.List;

public interface HomeContract {

    interface View extends BaseView {

        void pictureSuccess(List<SlideBean> slides);

        void bannarSuccess(List<SlideBean> slides);

        void locationSuccess(AMapLocation location);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getLocation();

        public abstract void getHomePic(int type);
    }
}
