/*
 * Shows the user's promotion code as text and as a QR code. onViewCreated puts the screen into its
 * loading state and finds the two views that doLogicFunc later fills. doLogicFunc reads the code
 * saved in shared preferences and, when that is empty, falls back to the logged-in user's
 * appUserNo. With no code it shows the empty state; otherwise it draws the code with ZXing into a
 * square bitmap and shows the content.
 */
package com.welrara.medicationuser.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.uploadfile.utils.Config;
import com.common.utils.EmptyUtils;
import com.common.utils.SPUtils;
import com.welrara.medicationuser.R;


/**
 * <p>推广二维码</p>
 * The user's promotion code (the 耀耀号 kept at login), as a QR code and as text.
 */
public class RecommendActivity extends BaseMvpActivity {

    /** Side of the drawn code in pixels. */
    private static final int QR_SIZE = 400;

    private ImageView ivQrcode;
    private TextView tvCode;

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter is used; the data comes from local storage and the user held in DataCenter.
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("推广二维码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_qrcode;
    }

    @Override
    protected void onViewCreated() {
        // The screen stays in the loading state until doLogicFunc switches it to empty or content.
        statusLoading();
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvCode = findViewById(R.id.tv_code);
    }

    @Override
    protected void doLogicFunc() {
        String code = SPUtils.getShareString(Config.YAOYAOHAO);
        UserBean user = DataCenter.getInstance().getUserBean();
        // The fallback applies only when no code is saved and a user is logged in.
        if (EmptyUtils.isEmpty(code) && user != null) {
            code = user.appUserNo;
        }
        // Returning here leaves the text and the QR view unfilled.
        if (EmptyUtils.isEmpty(code)) {
            statusEmpty();
            return;
        }
        setTextView(tvCode, "我的推广码：" + code);
        ivQrcode.setImageBitmap(toBitmap(code));
        statusContent();
    }

    /**
     * Black modules on white, the quiet zone included.
     */
    private static Bitmap toBitmap(String code) {
        try {
            // The writer scales the code's modules to the requested size, so the matrix is QR_SIZE
            // by QR_SIZE.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row by row: pixel (x, y) lands at y * QR_SIZE + x, so (3, 2) goes to index
                    // 803.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // On an encoding failure the result is null.
            return null;
        }
    }
}
