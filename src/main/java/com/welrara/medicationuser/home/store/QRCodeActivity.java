/*
 * Runs a barcode scanning screen whose camera is active between onStart and onStop. A successful
 * read opens MedicalDetailActivity for the scanned code, forwarding the shop id from the launching
 * intent and the scanned text under KEYCODE, then closes this screen. The presenter contract
 * callbacks either stop scanning and close on a produce result, or resume scanning after a check
 * error.
 */
package com.welrara.medicationuser.home.store;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.result.OrderBean;
import com.common.utils.LogUtils;
import com.common.utils.ScreenUtils;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.medical.MedicalDetailActivity;
import com.welrara.medicationuser.mvpfunc.contract.QRCodeContract;
import com.welrara.medicationuser.mvpfunc.presenter.QRCodePresenterImpl;

/**
 * 功能描述:二维码扫描
 */

public class QRCodeActivity extends BaseMvpActivity<QRCodePresenterImpl> implements QRCodeContract.View, QRCodeView.Delegate {

    private ImageView btnClose;
    private ZXingView zvScan;
    public static final String SHOPID="SHOPID";
    public static final String MEDICATIONID="MEDICATIONID";
    public static final String KEYCODE="KEYCODE";
    private int shopid,medicationid;
    private String codeId;
    @Override
    protected QRCodePresenterImpl createPresenterInstance() {
        return new QRCodePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qrcode;
    }

    @Override
    protected void setStatusBar() {
        // Reads the launch extras here; an absent shop or medication id becomes 0.
        shopid=getIntent().getIntExtra(SHOPID,0);
        medicationid=getIntent().getIntExtra(MEDICATIONID,0);
        codeId=getIntent().getStringExtra(KEYCODE);
    }

    @Override
    protected void onViewCreated() {
        zvScan = (ZXingView) findViewById(R.id.zv_scan);
        btnClose = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void doLogicFunc() {
        ScreenUtils.translateStatusBar(this);
        setListener();
    }

    protected void setListener() {
        // The delegate is set before startSpot so that decoded results reach onScanQRCodeSuccess.
        zvScan.setDelegate(this);
        zvScan.changeToScanBarcodeStyle();
        zvScan.startSpot();
        attachClickListener(btnClose);
    }

    @Override
    protected void onViewClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        showToastMsg("药品编码为：" + result);
        Intent intent=new Intent(context, MedicalDetailActivity.class);
        // The medication id is sent as 0, so the detail screen is given only the shop id and the
        // scanned text to identify the item.
        intent.putExtra(MEDICATIONID,0);
        intent.putExtra(SHOPID,shopid);
        intent.putExtra(KEYCODE,result);
        startActivity(intent);
        // finish only schedules the close, so the vibration and stopSpot below still run in this
        // same call.
        finish();
        vibrate();
        zvScan.stopSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.i("打开相机出错");
    }

    @Override
    public void onStart() {
        super.onStart();
        zvScan.startCamera();
        zvScan.showScanRect();
    }

    @Override
    public void onStop() {
        // The camera is released before the base onStop, mirroring startCamera, which runs after
        // the base onStart.
        zvScan.stopCamera();
        super.onStop();
    }


    @Override
    public void onDestroy() {
        zvScan.stopSpot();
        zvScan.onDestroy();
        super.onDestroy();
    }
    private void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback for a successful scan.
        vibrator.vibrate(200);
    }

    @Override
    public void gotoProduceView(OrderBean orderBean) {
        zvScan.stopSpot();
        zvScan.onDestroy();
        finish();
    }

    @Override
    public void checkError() {
        // Resumes recognition after a failed check so the user can scan again.
        zvScan.startSpot();
    }
}
