/*
 * A password-reset screen driven by a RecoverPasswordPresenter. start() launches it with the email
 * and reset token as extras. The presenter is built through ensureUiManager, this view is attached
 * to it in showResults, and the token is handed to it once the view is ready.
 */
package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.base.BaseAuthActivity;
import com.dorderix.app.contracts.screens.SignupContract;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.presenter.password.RecoverPasswordPresenter;

public class ResetPasswordActivity extends  BaseAuthActivity implements SignupContract.SignupView{

    @Override
    protected BasePresenter createViewModel() {
        return ensureUiManager();
    }

    /**
     * Packs the email under "userEmail" and the token under "userToken" before starting the
     * screen.
     */
    public static void start(Activity activity, String resetToken, String email) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("userEmail", email);
        intent.putExtra("userToken", resetToken);
        activity.startActivity(intent);
    }

    protected RecoverPasswordPresenter ensureUiManager() {
        return new RecoverPasswordPresenter(this);
    }

    @Override
    protected void showResults() {
        ((RecoverPasswordPresenter) getViewModel()).attachView(this);
    }

    /**
     * Casts the view model to RecoverPasswordPresenter, which holds because createViewModel builds
     * one, and passes it the "userToken" extra after the base setup has run.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        ((RecoverPasswordPresenter) getViewModel()).setResetCode(getIntent().getStringExtra("userToken"));
    }

    @Override
    protected String getTrackingName() {
        return "Reset Password";
    }
}
