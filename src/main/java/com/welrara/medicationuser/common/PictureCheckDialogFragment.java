/*
 * Builds a titleless dialog that sits at the bottom of the screen and spans its full width, with
 * three tappable options. Each option's handler closes the dialog first and only then calls the
 * listener. The listener is an interface with one method per picture source.
 */
package com.welrara.medicationuser.common;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.common.listener.OnOnceClickListener;
import com.welrara.medicationuser.R;

/**
 * Bottom dialog asking where a picture comes from: the camera or the album. It closes on any
 * choice and then tells the listener; cancel only closes it.
 */
public class PictureCheckDialogFragment extends DialogFragment {

    /**
     * May stay null, in which case the picture options only close the dialog.
     */
    private onTakePhotoListener takePhotoListener;

    public interface onTakePhotoListener {
        /**
         * Called for the camera option, tv_takepic.
         */
        void takePhoto();

        /**
         * Called for the album option, tv_album.
         */
        void takePicker();
    }

    /**
     * May be set after show(): the listener is read when an option is tapped.
     */
    public void setTakePhotoListener(onTakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.base_bottom_avater_view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.findViewById(R.id.tv_takepic).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // dismissAllowingStateLoss does not throw if the fragment's state was already
                // saved, so a late tap still closes the dialog before the callback runs.
                dismissAllowingStateLoss();
                if (takePhotoListener != null) {
                    takePhotoListener.takePhoto();
                }
            }
        });
        dialog.findViewById(R.id.tv_album).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dismissAllowingStateLoss();
                if (takePhotoListener != null) {
                    takePhotoListener.takePicker();
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width is set again once the dialog has started, so the full-width layout holds
            // after the window is shown.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
