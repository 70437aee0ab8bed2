/*
 * Runs a registration form with an email and a password field and sends it to
 * LoginManager.register. The submit button is enabled only while both fields pass silent
 * validation, and an edit to either field re-checks them. loadData reads an optional default
 * username from the intent. initActivity finds the inner field views and builds the terms and
 * privacy link text, and populateActivity then prefills the email field and attaches the
 * listeners. A shared RegistrationCallback sends the outcome to a result screen, a
 * password-recovery dialog or an error dialog, and restores the form when the user stays on this
 * screen.
 */
package com.dorderix.app.activities.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorderix.app.activities.base.ThemedActivity;
import com.dorderix.app.activities.documentation.DocumentationActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.AnimationHelper;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.FormUtils;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.analytics.tracking.events.AnalyticsManager;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.enums.DocumentationType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.EditTextWrapper;
import com.dorderix.ecommerce.R;

/**
 * Activity that allows user to fill registration form and send it
 */

@Deprecated
public class RegistrationActivity extends ThemedActivity {

    @BindView(R.id.ivRegister)
    ImageView ivRegisterIcon;

    @BindView(R.id.etwEmail)
    EditTextWrapper etwEmail;

    @BindView(R.id.etwPassword)
    EditTextWrapper etwPassword;

    @BindView(R.id.btnLogin)
    ButtonMaskWrapper btnLoginWrapper;

    @BindView(R.id.ivRegisterLoading)
    ImageView ivRegisterLoading;

    @BindView(R.id.rlRegisterContainer)
    RelativeLayout rlRegisterContainer;

    @BindView(R.id.tvTermsAndPrivacyPolicy)
    TextViewPlus tvTermsAndPrivacyPolicy;

    private ImageView emailIcon;
    /**
     * Inner EditTextPlus views of the two wrappers, set in initActivity; most methods below
     * dereference them, so they must not be used before that call.
     */
    private EditTextPlus emailField;
    private View separator;
    private EditTextPlus passwordField;
    private ImageView passwordIcon;
    /**
     * Created once in initActivity and passed to every register call made from this screen.
     */
    private RegistrationCallback registrationCallback;
    /**
     * Read from the "default_username" intent extra; when null or empty, no prefill happens.
     */
    private String defaultUsername;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public String getScreenName() {
        return "Sign Up";
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the email text is saved under "form_field"; the password is not put in the bundle.
        outState.putString("form_field", emailField.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Skips the restore when the field views have not been looked up yet; when it does run,
        // the password is blanked so it must be typed again.
        if (emailField == null || passwordField == null) return;

        String email = savedInstanceState.getString("form_field");
        emailField.setText(email);
        passwordField.setText("");
    }

    @Override
    protected Drawable getToolbarIcon() {
        // On a non-light theme no icon is supplied; otherwise the back selector is tinted with the
        // light-theme text colour.
        if (!ConfigManager.getInstance().isLightTheme()) return null;

        return ColorHelper.getInstance().getTintedDrawable(R.drawable.selector_btn_back,
                ContextCompat.getColor(this, R.color.textview_theme_light));
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void loadData() {
        defaultUsername = getIntent().getStringExtra("default_username");
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.emb_title_register);
    }

    @Override
    public void initActivity(View view) {
        separator = rlRegisterContainer.findViewById(R.id.vSeparator);

        //EMAIL ******/
        emailField = etwEmail.findViewById(R.id.etContent);
        emailField.setImeOptions(32);
        emailIcon = etwEmail.findViewById(R.id.ivIcon);
        //PASSWORD / ******/
        passwordField = etwPassword.findViewById(R.id.etContent);
        passwordIcon = etwPassword.findViewById(R.id.ivIcon);

        // Each applyLinkStyle call gets the span returned by the previous call, so the text set on
        // the view is the one built by both calls, one for terms and one for privacy.
        SpannableString s = null;
        s = SpanUtils.applyLinkStyle(this, s, tvTermsAndPrivacyPolicy, R.string.emb_register_terms_tag,
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        openDocumentation(DocumentationType.TERMS_AND_CONDITIONS);
                    }
                },
                ConfigManager.getInstance().isEventLightTheme() ? R.color.textview_theme_light
                        : R.color.emb_white
        );

        s = SpanUtils.applyLinkStyle(this, s, tvTermsAndPrivacyPolicy, R.string.emb_register_privacy_tag,
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        openDocumentation(DocumentationType.PRIVACY_POLICY);
                    }
                },
                ConfigManager.getInstance().isEventLightTheme() ? R.color.textview_theme_light
                        : R.color.emb_white
        );

        tvTermsAndPrivacyPolicy.setText(s);

        // The credential fields get their shared setup before the button state is first computed.
        FormUtils.setupCredentialFields(emailField, passwordField);
        registrationCallback = new RegistrationCallback();

        // The first evaluation runs here, so the button starts dimmed and disabled until both
        // fields validate.
        updateButtonState();
        applyToolbarDefaults();
    }

    @Override
    public void populateActivity(View view) {
        onNoLink();
    }

    private void applyToolbarDefaults() {
        // No extra toolbar setup is done on this screen.
    }


    private void onNoLink() {
        // Prefills the email only with a non-empty default username, so an empty extra leaves
        // whatever text is already in the field.
        if (!StringUtils.isNullOrEmpty(defaultUsername))
            emailField.setText(defaultUsername);

        btnLoginWrapper.setClickListener(new LoginClickListener());
        btnLoginWrapper.setResBackground(ThemeManager.getInstance().getPrimaryColor());
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submits on a hardware Enter key or the keyboard's Done action; returning false
                // leaves the event unconsumed for the default editor handling.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRegistration();
                }

                return false;
            }
        });

        // Each field gets its own watcher instance, and any edit to either field re-runs
        // updateButtonState.
        emailField.addTextChangedListener(new FormTextWatcher());
        passwordField.addTextChangedListener(new FormTextWatcher());

        updateButtonState();
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
     * left empty.
     */
    private class FormTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonState();
        }
    }

    private boolean isFormValid(boolean displayPopup) {
        // Short-circuits: when the email fails, the password is not checked, so at most one popup
        // appears per submit.
        return isEmailValid(displayPopup) && isPasswordValid(displayPopup);
    }

    private boolean isEmailValid(boolean displayPopup) {
        // Whitespace is trimmed before validation, so an email made only of spaces counts as
        // empty.
        String emailStr = emailField.getText().toString().trim();
        return FormUtils.validateEmail(this, emailStr, displayPopup);
    }

    private boolean isPasswordValid(boolean displayPopup) {
        String passwordStr = passwordField.getText().toString().trim();
        return checkField(R.string.emb_invalid_password_tag, passwordStr, displayPopup);
    }

    private boolean checkField(@StringRes int stringRes, String fieldContent, boolean displayPopup) {
        // A field is valid when it is neither null nor empty after the caller's trim. For the
        // popup, the placeholder key inside the mandatory-field template is replaced with the
        // field's label: a template "KEY is required" with key "KEY" and label "Password" gives
        // "Password is required".
        boolean valid = !StringUtils.isNullOrEmpty(fieldContent);

        if (!valid && displayPopup) {
            String fieldName = getString(stringRes);
            String keyField = getString(R.string.emb_error_text_field_key);
            String errorMessage = getString(R.string.emb_error_text_field_mandatory)
                    .replace(keyField, fieldName);
            DialogHelper.showMessageDialog(this, errorMessage);
        }

        return valid;
    }

    private void clearFields() {
        emailField.setText("");
        passwordField.setText("");
    }

    private void showLoading() {
        // Loading state: the frame animation starts, the spinner fades in while the form fades out
        // over 800 ms, and input is disabled.
        ivRegisterLoading.setImageResource(R.drawable.anim_loading);
        AnimationHelper.startAnimation(ivRegisterLoading).start();
        YoYo.with(Techniques.FadeIn).duration(800).playOn(ivRegisterLoading);
        YoYo.with(Techniques.FadeOut).duration(800).playOn(rlRegisterContainer);
        setFormEnabled(false);
    }

    private void hideLoading() {
        // Stops the AnimationDrawable that AnimationHelper.startAnimation returns for the spinner,
        // if it returns one, then reverses the fades and clears the spinner image with resource id
        // 0.
        AnimationDrawable animation = AnimationHelper.startAnimation(ivRegisterLoading);

        if (animation != null)
            animation.stop();

        YoYo.with(Techniques.FadeOut).duration(800).playOn(ivRegisterLoading);
        YoYo.with(Techniques.FadeIn).duration(800).playOn(rlRegisterContainer);
        ivRegisterLoading.setImageResource(0);
        setFormEnabled(true);

    }

    private void setFormEnabled(boolean enabled) {
        rlRegisterContainer.setEnabled(enabled);
        emailField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        btnLoginWrapper.setClickable(enabled);
        btnLoginWrapper.setEnabled(enabled);

        // A disabled form also hides the button entirely (GONE), and re-enabling shows it again.
        btnLoginWrapper.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void submitRegistration() {
        // The button is disabled before validation runs, so repeated taps cannot start a second
        // request while this one is being handled.
        btnLoginWrapper.setEnabled(false);
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        // Validation here shows a popup for the first invalid field; on failure the form is
        // restored and the button re-enabled.
        if (isFormValid(true)) {
            showLoading();
            LoginManager.getInstance().register(
                    emailField.getText().toString(),
                    passwordField.getText().toString(),
                    registrationCallback);
        } else {
            hideLoading();
            btnLoginWrapper.setEnabled(true);
        }
    }

    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            submitRegistration();
        }
    }

    private void handleResult(Error error) {
        Intent intent = new Intent(this, AuthenticationResultActivity.class);
        intent.putExtra("authentication_result_title", getString(R.string.emb_title_register));

        // Codes 200 and 460 clear the fields, pick the email-sent or email-resent message and fall
        // through to open the result screen and finish. Code 423 offers password recovery for the
        // typed email and keeps the user here. Any other code shows an error dialog; both of these
        // last two cases restore the form and return early.
        switch (error.getErrorCode()) {
            case 200: // OK
                clearFields();
                intent.putExtra("authentication_result", getString(R.string.emb_register_email_sent));
                break;
            case 460: // registration email sent again
                clearFields();
                intent.putExtra("authentication_result", getString(R.string.emb_register_email_resend));
                break;
            case 423: // already registered, offer password recovery

                DialogHelper.showConfirmDialogWithTitle(this,
                        getString(R.string.emb_error_attendee_already_registered),
                        getString(R.string.emb_button_recover_pwd),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The recovery screen receives the current email text under the
                                // "email" extra.
                                Intent intent = new Intent(RegistrationActivity.this, ForgotPasswordActivity.class);
                                intent.putExtra("email", emailField.getText().toString());
                                startActivity(intent);
                            }
                        },
                        getString(R.string.emb_button_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                hideLoading();
                btnLoginWrapper.setEnabled(true);
                return;

            default:
                showError(error);
                hideLoading();
                btnLoginWrapper.setEnabled(true);
                return;
        }

        startActivity(intent);
        finish();
    }

    /**
     * Success results are cast to Pair and errors to Error; a result of any other type makes the
     * cast throw ClassCastException.
     */
    private class RegistrationCallback implements DataCallback {

        @Override
        public void onSuccess(Object result) {
            onRegisterSuccess((Pair) result);
        }

        @Override
        public void onError(Object error) {
            onRegisterFailure((Error) error);
        }

        public void onRegisterSuccess(Pair<LoginEventsModel, Error> result) {
            // The event is tracked before openResultScreen clears the fields; in the other order
            // the email text would already be empty.
            AnalyticsManager.getInstance().trackEvent("Event Registration", emailField.getText().toString());
            openResultScreen();
            onRegistrationFinished();
        }

        public void onRegisterFailure(Error error) {
            handleResult(error);
            onRegistrationFinished();
        }
    }

    /**
     * Shared by both callback paths: hides the spinner and re-enables the button after the result
     * has been handled.
     */
    private void onRegistrationFinished() {
        hideLoading();
        btnLoginWrapper.setEnabled(true);
    }

    private void openResultScreen() {
        clearFields();
        // Builds the same title and email-sent message as code 200 in handleResult, then starts
        // the result screen and finishes this one.
        Intent intent = IntentHelper.createResultIntent(this, AuthenticationResultActivity.class,
                getString(R.string.emb_title_register),
                getString(R.string.emb_register_email_sent),
                false);
        startActivity(intent);
        finish();
    }

    private void showError(Error error) {
        DialogHelper.showErrorDialog(this, error);
    }

    private void openDocumentation(DocumentationType type) {
        // Launches DocumentationActivity for the tapped link, either terms and conditions or
        // privacy policy.
        startActivity(IntentHelper.createDocumentationIntent(this, DocumentationActivity.class, type));
    }

    private void updateButtonState() {
        // Silent validation without popups. A valid form gives alpha 1 and a clickable, enabled
        // button; for example an empty password gives alpha 0.6 with clicks and enabled state off.
        boolean validForm = isFormValid(false);
        float alpha = validForm ? 1f : .6f;
        btnLoginWrapper.setAlpha(alpha);
        btnLoginWrapper.setClickable(validForm);
        btnLoginWrapper.setEnabled(validForm);
    }

}
