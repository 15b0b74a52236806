/*
 * Hides or shows the soft keyboard through the view's input method manager; a null view or a
 * missing manager makes either call do nothing.
 */
package com.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Showing and hiding the soft keyboard.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Hiding goes by the view's window token, so any view attached to that window will do.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Another spelling that only forwards to hideKeyboard.
     */
    public static void hideKeyBoard(View view) {
        hideKeyboard(view);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyBoard(View view) {
        if (view == null) {
            return;
        }
        // The view must be focusable and hold focus, or showSoftInput will not open the keyboard
        // for it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
