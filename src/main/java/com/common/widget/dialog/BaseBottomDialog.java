package com.common.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that slides up from the bottom, full width, showing the layout given to
 * {@link #newInstance(int)}. After show() and executePendingTransactions() the caller finds its
 * views with getDialog().findViewById().
 */
public class BaseBottomDialog extends DialogFragment {

    private static final String LAYOUT_ID = "LAYOUT_ID";

    public static BaseBottomDialog newInstance(int layoutId) {
        BaseBottomDialog dialog = new BaseBottomDialog();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        // The title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireArguments throws unless the dialog was made through newInstance.
        dialog.setContentView(requireArguments().getInt(LAYOUT_ID));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full width with wrap-content height is applied again every time the fragment starts.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Closes the dialog if it is open; safe to call at any time.
     */
    public void dismissParent() {
        // When the fragment is not added there is nothing to close, so the call does nothing.
        if (isAdded()) {
            // Allowing state loss avoids the exception dismiss() throws after the activity state
            // has been saved.
            dismissAllowingStateLoss();
        }
    }
}
