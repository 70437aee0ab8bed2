package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.base.BaseAuthActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.contracts.screens.LoginContract;
import com.dorderix.app.presenter.password.RegisterPresenter;

/**
 * Password step of the registration, for an email that has no account yet
 */
public class RegisterPasswordActivity extends BaseAuthActivity<RegisterPresenter> implements LoginContract.LoginView {

    public static void start(Activity activity, String email) {
        Intent intent = new Intent(activity, RegisterPasswordActivity.class);
        intent.putExtra("userEmail", email);
        activity.startActivity(intent);
    }

    @Override
    protected RegisterPresenter createViewModel() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void showResults() {
        getViewModel().attachView(this);
    }

    @Override
    protected String getTrackingName() {
        return "Sign Up";
    }

    /**
     * The registration email was sent again: the user goes to check his email
     */
    @Override
    public void onEmailEntered(String email) {
        MagicLinkEmailActivity.start(this, email, 0);
        finish();
    }

    /**
     * The account was created and the server sent its confirmation email
     */
    @Override
    public void onPasswordEntered(String email) {
        MagicLinkEmailActivity.start(this, email, 0);
        finish();
    }
}
