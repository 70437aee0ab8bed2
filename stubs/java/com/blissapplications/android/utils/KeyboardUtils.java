/*
 * Stand-in for the private com.blissapplications.android library: soft keyboard helpers
 * (only the members the app calls). The keyboard is hidden through the InputMethodManager;
 * its visibility is read from the activity's root view on every global layout change.
 */
package com.blissapplications.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    /** Part of the root view height the keyboard must cover to count as shown. */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private KeyboardUtils() {
    }

    /** Told when the soft keyboard shows (compact mode on) or hides (compact mode off). */
    public interface KeyboardListener {
        void setCompactMode(boolean compactMode);
    }

    /** Hides the soft keyboard shown for the given view; does nothing for a null view. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Watches the activity's root view and tells the listener each time the keyboard
     * shows or hides.
     */
    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View rootView = activity.findViewById(android.R.id.content);
        if (rootView == null || listener == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private Boolean shown;

                    @Override
                    public void onGlobalLayout() {
                        Rect visible = new Rect();
                        rootView.getWindowVisibleDisplayFrame(visible);
                        int fullHeight = rootView.getRootView().getHeight();
                        int covered = fullHeight - visible.bottom;
                        boolean keyboardShown = fullHeight > 0 && covered > fullHeight * KEYBOARD_MIN_RATIO;
                        if (shown == null || shown != keyboardShown) {
                            shown = keyboardShown;
                            listener.setCompactMode(keyboardShown);
                        }
                    }
                });
    }
}
