// Stand-in for the camera code-scanner library (com.qrcode.core): a plain stand-in, not the
// library. It opens no camera and recognises nothing by itself; a test hands it a code with
// deliverTestCode, which it reports like a scan.
package com.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean scanRectShown;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4);
        rectPaint.setColor(Color.GREEN);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
    }

    /**
     * Starts recognising codes; opens the camera first if needed.
     */
    public void startSpot() {
        cameraOn = true;
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * For tests: hands the scanner a code as if the camera had read it. Reported through the
     * delegate only while recognising; returns whether it was reported.
     */
    public boolean deliverTestCode(String code) {
        if (!cameraOn || !spotting || delegate == null) {
            return false;
        }
        delegate.onScanQRCodeSuccess(code);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scanRectShown) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int height = frameHeight(side);
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - height) / 2;
            canvas.drawRect(left, top, left + side, top + height, rectPaint);
        }
    }

    /**
     * Height of the scan frame for a frame side wide; square by default.
     */
    protected int frameHeight(int side) {
        return side;
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
