/*
 * Touch detector contract: consumes MotionEvents, reports scaling and dragging state, and forwards
 * gestures to a listener.
 */
package com.welrara.medicationuser.common.photoPcker.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
