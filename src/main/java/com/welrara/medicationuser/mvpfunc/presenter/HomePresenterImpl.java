/*
 * Wraps AMap location and the slide-picture request for the home view. getLocation asks for a
 * single high-accuracy fix with address, stores a successful fix's city and coordinates in the
 * shared DataCenter singleton, and hands every non-null result to the view. getHomePic fetches
 * slides of one type and routes them to the view by that type. Both callbacks check mView first,
 * because replies can arrive after the view has detached, and detachView destroys the location
 * client before the base detach runs.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.SlideBean;
import com.common.retrofit.methods.SlideMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.mvpfunc.contract.HomeContract;

import java.util.List;

/**
 * Home screen presenter: one location fix, whose city and coordinates are kept in DataCenter for
 * the store requests, and the slide pictures (type 1 banner, type 2 promo picture).
 */
public class HomePresenterImpl extends HomeContract.Presenter {

    /**
     * Created on the first getLocation and reused after that, so later calls only restart it;
     * detachView nulls it, so a call after a detach builds a fresh client.
     */
    private AMapLocationClient locationClient;

    @Override
    public void getLocation() {
        if (locationClient == null) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix per startLocation, so each later getLocation call asks for one more fix.
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            // Built on the application context rather than the screen's context, so the client's
            // lifetime is not tied to an Activity.
            locationClient = new AMapLocationClient(context.getApplicationContext());
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (mView == null || location == null) {
                        return;
                    }
                    // A failed fix keeps the previous city and coordinates; the view shows the
                    // failure through the empty city.
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        DataCenter.getInstance().setCityName(location.getCity());
                        DataCenter.getInstance().setLongitude(location.getLongitude());
                        DataCenter.getInstance().setLatitude(location.getLatitude());
                    } else {
                        location.setCity(null);
                    }
                    mView.locationSuccess(location);
                }
            });
        }
        // Runs on every call, the first one included, once the client above exists.
        locationClient.startLocation();
    }

    @Override
    public void getHomePic(final int type) {
        CommonSubscriber<List<SlideBean>> subscriber = new CommonSubscriber<>(
                new SubscriberListener<List<SlideBean>>() {
                    @Override
                    public void onNext(List<SlideBean> slides) {
                        // An empty list is not passed on: the areas stay hidden.
                        if (mView == null || EmptyUtils.isEmpty(slides)) {
                            return;
                        }
                        // Any type other than 1, such as 2, goes to the picture area.
                        if (type == 1) {
                            mView.bannarSuccess(slides);
                        } else {
                            mView.pictureSuccess(slides);
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        if (mView != null) {
                            mView.showToastMsg(msg);
                        }
                    }
                });
        SlideMethods.getInstance().getSlidImg(subscriber, type);
        // Kept in rxManager together with the presenter's other requests.
        rxManager.add(subscriber);
    }

    @Override
    public void detachView() {
        // Checked because detachView can come before any call to getLocation.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.detachView();
    }
}
