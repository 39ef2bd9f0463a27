/*
 * Shows and hides the soft keyboard through the view's InputMethodManager; keyboardHeight is a
 * shared static that other code writes and reads.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view; keyboardHeight is the tallest keyboard measured
 * so far (written by SmoothLayout).
 */
public class KeyboardUtils {

    public static int keyboardHeight;

    public static void showSoftInput(View view, int flags) {
        // The view takes focus first, because showSoftInput acts only on the view that has focus.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, flags);
    }

    public static void showKeyboard(View view) {
        showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
