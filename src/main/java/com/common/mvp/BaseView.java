/*
 * Declares three view calls: show a toast message, and show or dismiss a progress dialog.
 */
package com.common.mvp;

public interface BaseView {

    void showToastMsg(String msg);

    void showProgressingDialog();

    void dismissProgressDialog();
}
