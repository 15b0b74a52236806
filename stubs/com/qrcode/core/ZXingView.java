// Stand-in for the camera code-scanner library (com.qrcode.core): a plain stand-in, not the
// library (see QRCodeView).
package com.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scanner of QR codes and barcodes.
 */
public class ZXingView extends QRCodeView {

    private boolean barcodeStyle;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Switches the scan frame to the wide barcode shape.
     */
    public void changeToScanBarcodeStyle() {
        barcodeStyle = true;
        invalidate();
    }

    @Override
    protected int frameHeight(int side) {
        return barcodeStyle ? side / 2 : side;
    }
}
