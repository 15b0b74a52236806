package com.common.widget.linearlayout.addnumberview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

/**
 * Quantity stepper: minus, the number, plus. Plus stops at the max number (the stock) and minus
 * at 1. setNumber may still put any value, for example "0" after the spec changes. When the view
 * is disabled both buttons are locked and the number stays as it is.
 */
public class AddOneLinearLayout extends LinearLayout {

    private TextView tvMinus;
    private TextView tvNumber;
    private TextView tvPlus;
    /**
     * Starts at 1 with no upper bound until setMaxNumber.
     */
    private int number = 1;
    private int maxNumber = Integer.MAX_VALUE;

    public AddOneLinearLayout(Context context) {
        this(context, null);
    }

    public AddOneLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddOneLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widgets2_add_one, this, true);
        tvMinus = findViewById(R.id.widgets2_add_one_minus);
        tvNumber = findViewById(R.id.widgets2_add_one_number);
        tvPlus = findViewById(R.id.widgets2_add_one_plus);
        tvMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps never go below 1. A 0 from setNumber stays until plus takes it to 1.
                if (isEnabled() && number > 1) {
                    number--;
                    refresh();
                }
            }
        });
        tvPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps stop at the max; with a max of 0, plus stays off.
                if (isEnabled() && number < maxNumber) {
                    number++;
                    refresh();
                }
            }
        });
        // Sets the shown number and the button states before any setter is called.
        refresh();
    }

    /**
     * Shows the given count; a text that is not a whole number counts as 0.
     */
    public void setNumber(String numberStr) {
        // Null, blank, "1.5" or a value past the int range throws and lands on 0. A negative text
        // such as "-3" parses and is kept as it is.
        try {
            number = Integer.parseInt(numberStr.trim());
        } catch (RuntimeException e) {
            number = 0;
        }
        refresh();
    }

    public String getNumberStr() {
        return String.valueOf(number);
    }

    /**
     * Sets the upper bound; a shown count above it is lowered to it (never below 0).
     */
    public void setMaxNumber(int maxNumber) {
        // A negative max becomes 0. For example, max 5 with number 8 shows 5. setNumber is never
        // clamped; only this method lowers the number.
        this.maxNumber = Math.max(0, maxNumber);
        if (number > this.maxNumber) {
            number = this.maxNumber;
        }
        refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super first, so refresh() reads the new enabled state.
        super.setEnabled(enabled);
        refresh();
    }

    private void refresh() {
        tvNumber.setText(String.valueOf(number));
        // A button that can't step is disabled and faded to 40%.
        boolean canMinus = isEnabled() && number > 1;
        boolean canPlus = isEnabled() && number < maxNumber;
        tvMinus.setEnabled(canMinus);
        tvPlus.setEnabled(canPlus);
        tvMinus.setAlpha(canMinus ? 1f : 0.4f);
        tvPlus.setAlpha(canPlus ? 1f : 0.4f);
    }
}
