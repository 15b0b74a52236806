/*
 * Shows a clear icon as the right compound drawable only while the field has focus, is enabled and
 * focusable, and holds text. Creation, text changes and focus changes all check this again through
 * updateClearButton. A touch released over the icon's area empties the text, and the text change
 * then hides the icon.
 */
package com.common.widget.editview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.common.utils.SizeUtils;

/**
 * An edit text with a clear button at its right end: the button shows while the field has focus
 * and text, and a tap on it empties the field.
 */
public class DeleteEditText extends EditText {

    private Drawable clearDrawable;

    public DeleteEditText(Context context) {
        super(context);
        init(context);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A platform icon; if it cannot be loaded, the clear button never shows.
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            int size = (int) SizeUtils.dp2px(context, 18);
            // setCompoundDrawables needs bounds set explicitly, so the 18 dp size is applied here.
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release and only while the icon is shown, so when the icon is hidden the
        // right edge behaves normally.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown()) {
            int right = getWidth() - getPaddingRight();
            // The hit area runs from the icon's left edge, less the drawable padding, out to the
            // view's right edge, right padding included.
            int left = right - clearDrawable.getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                // Returning true keeps this release from also reaching the normal EditText
                // handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearButtonShown() {
        // Compares by identity, since updateClearButton puts this exact drawable into the right
        // slot.
        return getCompoundDrawables()[2] == clearDrawable && clearDrawable != null;
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && isEnabled() && isFocusable() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = show ? clearDrawable : null;
        // Resets the drawables only when the right slot must change, and keeps the left, top and
        // bottom drawables as they were.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
