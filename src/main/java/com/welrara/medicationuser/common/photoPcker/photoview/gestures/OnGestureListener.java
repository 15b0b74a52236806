/*
 * Callbacks for detected gestures: drag deltas, fling start point with velocities, and scale
 * factor around a focus point.
 */
package com.welrara.medicationuser.common.photoPcker.photoview.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
