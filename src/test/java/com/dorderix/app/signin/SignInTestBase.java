package com.dorderix.app.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.ecommerce.R;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the sign-in tests: the auth screens' input field and button, as the user meets them. */
abstract class SignInTestBase extends AppTestBase {

    /** Types the text into the screen's (first) input field. */
    static void type(Activity activity, String text) {
        // Only the first input field is reached; screens with several fields need typeInto.
        EditText input = find(activity.getWindow().getDecorView(), EditText.class);
        assertNotNull("no input field on " + activity.getClass().getSimpleName(), input);
        input.setText(text);
        // The short idle lets the screen react to the text, such as enabling its button, before
        // the caller checks it.
        idle(50);
    }

    /** Taps the screen's main button, which must be enabled. */
    static void tapButton(Activity activity) {
        // A click on a disabled button would do nothing, so the test fails here and names the
        // screen.
        assertTrue("the button of " + activity.getClass().getSimpleName() + " is disabled", buttonEnabled(activity));
        find(activity.getWindow().getDecorView(), ButtonWrapper.class).getButton().performClick();
    }

    static boolean buttonEnabled(Activity activity) {
        return find(activity.getWindow().getDecorView(), ButtonWrapper.class).getButton().isEnabled();
    }

    /** Taps the link (a clickable span) with that text, in the shown text that contains it. */
    static void tapLink(Activity activity, String linkText) {
        TextView view = containing(activity.getWindow().getDecorView(), linkText);
        assertNotNull("no link \"" + linkText + "\" on " + activity.getClass().getSimpleName(), view);
        Spanned text = (Spanned) view.getText();
        // Only the first occurrence of the link text is checked.
        int at = text.toString().indexOf(linkText);
        ClickableSpan[] spans = text.getSpans(at, at + linkText.length(), ClickableSpan.class);
        // Exactly one span must cover the text: none means plain text, and more than one would
        // make the tap ambiguous.
        assertTrue("\"" + linkText + "\" is no link", spans.length == 1);
        spans[0].onClick(view);
    }

    /**
     * Depth-first search for the first shown TextView whose Spanned text contains the given text,
     * since only Spanned text can carry a link. Returns null when none matches.
     */
    private static TextView containing(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText() instanceof Spanned
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = containing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the enabled clickable part of the legacy screens' ButtonMaskWrapper with that id. */
    static void tapMaskButton(Activity activity, int id) {
        // The id names the wrapper, but the click listener sits on the wrapper or one of its
        // descendants.
        View clickable = clickable(activity.findViewById(id));
        assertNotNull("no clickable part in the button", clickable);
        assertTrue("the button is disabled", clickable.isEnabled());
        clickable.performClick();
    }

    /**
     * Depth-first search, checking the view before its children, so a listener on the wrapper
     * itself wins. Returns null when no view has a listener.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the legacy screens' EditTextWrapper with that id. */
    static void typeInto(Activity activity, int wrapperId, String text) {
        ((EditText) activity.findViewById(wrapperId).findViewById(R.id.etContent)).setText(text);
        // The field is looked up inside the wrapper by etContent, so each wrapper reaches its own
        // field. The idle lets the screen react to the text.
        idle(50);
    }

    /** Waits for a dialog and returns it. */
    static AlertDialog awaitDialog() {
        // The latest dialog may be an earlier one that was already dismissed, so it must also be
        // showing.
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        // A missing message becomes "null", so a comparison fails instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
