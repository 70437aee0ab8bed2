/*
 * Validates email input and prepares login-style text fields. validateEmail checks the text
 * against Android's email pattern and, when asked, reports an empty field or a malformed address
 * in a DialogHelper message dialog. setupCredentialFields clears the email and password fields and
 * sets them up.
 */
package com.dorderix.app.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.inputmethod.EditorInfo;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.dorderix.app.constants.FontNames;
import com.dorderix.ecommerce.R;

public class FormUtils {

    //region EMAIL VALIDATION
    public static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) &&
                Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean validateEmail(final Activity activity, final String emailText, boolean showErrorMessage) {
        boolean valid = isValidEmail(emailText);
        // emailIsEmpty holds true when the text is not empty, so the branch below runs for empty
        // or null input and shows the mandatory-field message.
        boolean emailIsEmpty = !StringUtils.isEmpty(emailText);
        Resources res = activity.getResources();
        if (!emailIsEmpty) {
            if (showErrorMessage) {
                showMandatoryFieldError(activity,
                        res.getString(R.string.emb_invalid_email_tag),
                        res.getString(R.string.emb_error_text_field_key));
            }
            return false;
        } else if (!valid) {
            if (showErrorMessage) {
                DialogHelper.showMessageDialog(activity, res.getString(R.string.emb_error_invalid_email));
            }
            return false;
        }
        return true;
    }
    //endregion

    private static void showMandatoryFieldError(final Activity activity, String fieldTag, String mandatoryTag) {
        Resources res = activity.getResources();
        // The mandatory-field template contains a placeholder named by mandatoryTag; every
        // occurrence of it is replaced with the field's label before the dialog is shown.
        DialogHelper.showMessageDialog(
                activity,
                res.getString(R.string.emb_error_text_field_mandatory)
                        .replace(mandatoryTag, fieldTag));
    }

    public static void setupCredentialFields(EditTextPlus emailField, EditTextPlus passwordField) {
        if (emailField != null) {
            emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            emailField.setSingleLine();
            emailField.setText("");
        }
        // Each field is set up only if it is present, so either argument may be null; each field
        // that is present is also cleared of any text.
        if (passwordField != null) {
            // Hide it by default
            int PASSWORD_MASK = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT;
            passwordField.setInputType(PASSWORD_MASK);
            passwordField.setSingleLine();
            // This transformation masks what is typed, so together with the no-suggestions flag
            // above the password shows as dots without keyboard suggestions.
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordField.setText("");
            passwordField.loadFont(passwordField.getContext(), FontNames.FONT_REGULAR);
        }
    }
}
