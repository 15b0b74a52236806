/*
 * Builds a fixed-layout message dialog 80% of the screen wide and shows either the two-button row
 * or the single button, depending on type. The closing listener set in the constructor is replaced
 * by setCancel and setSubmit. The single button reads type and funcListener on each click, so
 * setBtnFunc can be called at any time but only has an effect in SURE. funcText is kept so that
 * switching away from CLOSE brings that text back.
 */
package com.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.R;

/**
 * A centred message dialog. Its {@link TYPE} chooses the buttons:
 * <ul>
 * <li>CANCELANDSURE (the default): "取消" and "确定", see {@link #setCancel} and {@link #setSubmit};</li>
 * <li>SURE: one button, "确定" unless {@link #setFuncText} changes it, see {@link #setBtnFunc};</li>
 * <li>CLOSE: one "关闭" button.</li>
 * </ul>
 * A button without a listener of its own just closes the dialog; with one, the listener decides.
 */
public class CommonDialog extends Dialog {

    public enum TYPE {
        SURE, CANCELANDSURE, CLOSE
    }

    private final TextView tvMessage;
    private final View llTwoButtons;
    private final TextView tvCancel;
    private final TextView tvSubmit;
    private final TextView tvFunc;
    private TYPE type = TYPE.CANCELANDSURE;
    private View.OnClickListener funcListener;
    private String funcText = "确定";

    public CommonDialog(Context context, String message) {
        this(context, message, true);
    }

    public CommonDialog(Context context, String message, boolean cancelable) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        setCancelable(cancelable);
        // One flag drives both back-key cancelling and cancelling on an outside touch.
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a 1080 px wide screen gives a dialog 864 px wide.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tvMessage = findViewById(R.id.common_dialog_message);
        llTwoButtons = findViewById(R.id.common_dialog_two_buttons);
        tvCancel = findViewById(R.id.common_dialog_cancel);
        tvSubmit = findViewById(R.id.common_dialog_submit);
        tvFunc = findViewById(R.id.common_dialog_func);
        tvMessage.setText(message == null ? "" : message);
        // One shared listener: both buttons only close the dialog until setCancel or setSubmit
        // replaces it.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        tvCancel.setOnClickListener(close);
        tvSubmit.setOnClickListener(close);
        tvFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In CLOSE the listener is ignored and the button always closes; in SURE with no
                // listener set it closes too.
                if (type == TYPE.SURE && funcListener != null) {
                    funcListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        setDialogType(TYPE.CANCELANDSURE);
    }

    public void setDialogType(TYPE type) {
        this.type = type;
        boolean twoButtons = type == TYPE.CANCELANDSURE;
        llTwoButtons.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        tvFunc.setVisibility(twoButtons ? View.GONE : View.VISIBLE);
        // CLOSE always shows its own label; the other types show funcText, so text set earlier is
        // kept.
        tvFunc.setText(type == TYPE.CLOSE ? "关闭" : funcText);
    }

    public void setSubmit(View.OnClickListener listener) {
        // Replaces the closing listener, so the new listener must dismiss the dialog itself if it
        // should close.
        tvSubmit.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setSubmitText(String text) {
        tvSubmit.setText(text);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    /**
     * The text of the single SURE button.
     */
    public void setFuncText(String text) {
        funcText = text;
        // In CLOSE the text is only stored, and it shows after switching to another type.
        if (type != TYPE.CLOSE) {
            tvFunc.setText(text);
        }
    }

    /**
     * The listener of the single SURE button.
     */
    public void setBtnFunc(View.OnClickListener listener) {
        // Read on each click, so it can be set before or after setDialogType.
        funcListener = listener;
    }
}
