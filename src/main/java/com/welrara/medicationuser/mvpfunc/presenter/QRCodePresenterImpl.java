/*
 * Posts a CODE_START_MODE event on RxBus carrying CODE_START_QR from startQR or CODE_START_IN from
 * startIN. reqCodeList shows the progress dialog only for a non-empty key.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.mvpfunc.contract.QRCodeContract;

public class QRCodePresenterImpl extends QRCodeContract.Presenter {
    @Override
    public void reqCodeList(String key) {
        if (!EmptyUtils.isEmpty(key)) {
            mView.showProgressingDialog();
        }
    }

    @Override
    public void startQR() {
        RxBus.getDefault().post(new RxKeyEvent("CODE_START_MODE", "CODE_START_QR"));
    }

    @Override
    public void startIN() {
        RxBus.getDefault().post(new RxKeyEvent("CODE_START_MODE", "CODE_START_IN"));
    }
}
