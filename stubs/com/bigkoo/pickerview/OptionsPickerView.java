// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a small working
// replacement, not the library itself. It shows the options as a single-choice dialog instead of
// the library's wheel.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one level of options; on 确定 the listener gets the picked index as options1 (the other
 * two levels are always 0). The picked index is kept for the next show.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int cancelColor;
    private final int submitColor;
    private final List<T> options = new ArrayList<>();
    private int selected;

    private OptionsPickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.cancelColor = builder.cancelColor;
        this.submitColor = builder.submitColor;
    }

    public void setPicker(List<T> optionsItems) {
        options.clear();
        if (optionsItems != null) {
            options.addAll(optionsItems);
        }
        selected = 0;
    }

    public void show() {
        final String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = options.get(i);
            labels[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, labels.length == 0 ? -1 : selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (submitColor != 0 && submit != null) {
            submit.setTextColor(submitColor);
        }
        if (cancelColor != 0 && cancel != null) {
            cancel.setTextColor(cancelColor);
        }
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null && !options.isEmpty()) {
                        // Only the first level's index is reported here, and the second and third
                        // are fixed at 0. The library's OptionsPickerView also takes linked
                        // second- and third-level lists through its other setPicker overloads and
                        // reports the indexes picked in them.
                        listener.onOptionsSelect(selected, 0, 0, v);
                    }
                }
            });
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int cancelColor;
        private int submitColor;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
