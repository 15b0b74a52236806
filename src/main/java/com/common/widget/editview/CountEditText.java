package com.common.widget.editview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An EditText that, once given a counter view, caps its length and keeps the counter showing
 * "n/max" as the user types.
 */
public class CountEditText extends EditText {

    private TextView countView;
    private int maxCount;

    public CountEditText(Context context) {
        super(context);
        init();
    }

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also runs for setText, so the counter follows changes made in
                // code.
                updateCount();
            }
        });
    }

    /**
     * Ties the counter view: the text is capped at maxCount characters and the view shows
     * "length/maxCount", for example "0/200".
     */
    public void setCountView(TextView countView, int maxCount) {
        this.countView = countView;
        this.maxCount = maxCount;
        // setFilters replaces every earlier filter, including a maxLength set in XML. The
        // LengthFilter also cuts pasted text at maxCount.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        // Shows the count at once, such as "0/200", before any typing.
        updateCount();
    }

    private void updateCount() {
        // Before setCountView is called, changes are not counted anywhere.
        if (countView != null) {
            // length() counts UTF-16 chars, so one emoji can count as 2.
            countView.setText(length() + "/" + maxCount);
        }
    }
}
