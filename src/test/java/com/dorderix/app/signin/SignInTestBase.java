package com.dorderix.app.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.views.ButtonWrapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the sign-in tests: the auth screens' input field and button, as the user meets them. */
abstract class SignInTestBase extends AppTestBase {

    /** Types the text into the screen's (first) input field. */
    static void type(Activity activity, String text) {
        EditText input = first(activity.getWindow().getDecorView(), EditText.class);
        assertNotNull("no input field on " + activity.getClass().getSimpleName(), input);
        input.setText(text);
        idle(50);
    }

    /** Taps the screen's main button, which must be enabled. */
    static void tapButton(Activity activity) {
        ButtonWrapper button = first(activity.getWindow().getDecorView(), ButtonWrapper.class);
        assertTrue("the button of " + activity.getClass().getSimpleName() + " is disabled", button.getButton().isEnabled());
        button.getButton().performClick();
    }

    /** Taps the shown text (a link of the screen). */
    static void tapText(Activity activity, String text) {
        TextView view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        view.performClick();
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** Waits for a dialog and returns it. */
    static AlertDialog awaitDialog() {
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
