/*
 * Collects an email, validates it and requests password recovery through LoginManager.
 * initActivity finds the email field inside its wrapper, pre-fills it from the extra read in
 * loadData, and themes and wires the recover button. submitRecovery disables the button and shows
 * loading while the request runs. RecoverCallback then either opens the result screen and
 * finishes, or re-enables the button and shows the error.
 */
package com.dorderix.app.activities.authentication;

import android.view.View;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.dorderix.app.activities.base.ThemedActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.FormUtils;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

/**
 * Activity that asks for the user's email and requests the recovery of his password
 */
@Deprecated
public class ForgotPasswordActivity extends ThemedActivity {

    private EditTextPlus emailField;
    private ButtonMaskWrapper btnRecoverWrapper;
    private String defaultEmail;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.emb_forgot_password);
    }

    @Override
    public String getScreenName() {
        return "Forgot Password";
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void loadData() {
        // The extra may be absent or null; initActivity pre-fills the field only when the value is
        // non-empty.
        defaultEmail = getIntent().getStringExtra("email");
    }

    @Override
    public void initActivity(View view) {
        // The editable input is the etContent view nested inside the etwEmail wrapper, not
        // etwEmail itself.
        emailField = view.findViewById(R.id.etwEmail).findViewById(R.id.etContent);
        btnRecoverWrapper = view.findViewById(R.id.btnLogin);

        // Null is passed for the second field because this form has only an email.
        FormUtils.setupCredentialFields(emailField, null);
        if (!StringUtils.isNullOrEmpty(defaultEmail)) {
            emailField.setText(defaultEmail);
        }

        btnRecoverWrapper.setResBackground(ThemeManager.getInstance().getPrimaryColor());
        btnRecoverWrapper.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecovery();
            }
        });
    }

    @Override
    public void populateActivity(View view) {
    }

    private void submitRecovery() {
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        // Trimmed, so leading or trailing spaces neither fail validation nor reach the server.
        String email = emailField.getText().toString().trim();
        // When validation fails, nothing is sent and the button stays enabled.
        if (FormUtils.validateEmail(this, email, true)) {
            // Disabled before the request so repeated taps cannot send a second recovery request;
            // only onError re-enables it.
            btnRecoverWrapper.setEnabled(false);
            getUiManager().showLoading(true);
            LoginManager.getInstance().recoverPassword(email, new RecoverCallback());
        }
    }

    private class RecoverCallback implements DataCallback<StringResponseModel, Error> {

        @Override
        public void onSuccess(StringResponseModel result) {
            getUiManager().hideLoading();
            // Opens the result screen with the recover-password title and subtitle strings.
            // Finishing afterwards means going back from the result does not return to this form.
            startActivity(IntentHelper.createResultIntent(ForgotPasswordActivity.this, AuthenticationResultActivity.class,
                    getString(R.string.emb_button_recover_pwd),
                    getString(R.string.magic_link_recover_password_subtitle),
                    false));
            finish();
        }

        @Override
        public void onError(Error error) {
            getUiManager().hideLoading();
            // Re-enabled so the user can correct the email and try again.
            btnRecoverWrapper.setEnabled(true);
            DialogHelper.showErrorDialog(ForgotPasswordActivity.this, error);
        }
    }
}
