/*
 * Password screen built on BaseAuthActivity with a LoginPresenter. The presenter is created by
 * createViewModel and attached to this screen in showResults, after which it reports back through
 * the SearchView callbacks. onQueryChanged moves to the check-email screen and closes this one,
 * onFilterSelected shows a message from a string resource id, and showEmptyResults offers to
 * resend the confirmation email.
 */
package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorderix.app.activities.authentication.base.BaseAuthActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.contracts.screens.SearchContract;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.presenter.password.LoginPresenter;
import com.dorderix.ecommerce.R;

/**
 * Password step of the login, for an already confirmed account
 */
public class ConfirmedPasswordActivity extends BaseAuthActivity<LoginPresenter> implements SearchContract.SearchView {

    /**
     * The caller passes the email already entered, and it travels as the "userEmail" extra.
     */
    public static void start(Activity activity, String email) {
        Intent intent = new Intent(activity, ConfirmedPasswordActivity.class);
        intent.putExtra("userEmail", email);
        activity.startActivity(intent);
    }

    @Override
    protected LoginPresenter createViewModel() {
        return new LoginPresenter(this);
    }

    @Override
    protected void showResults() {
        // The presenter gets its view reference here, so its callbacks below reach this screen
        // only after showResults runs.
        getViewModel().attachView(this);
    }

    @Override
    protected String getTrackingName() {
        return "Enter Password";
    }

    /**
     * The reset password email was sent: shows the "check your email" screen
     */
    @Override
    public void onQueryChanged(String email) {
        // Passes mode 1, where the registration screen passes 0 to the same screen.
        MagicLinkEmailActivity.start(this, email, 1);
        // Finishing removes the password step from the back stack, so going back from the email
        // screen does not return here.
        finish();
    }

    @Override
    public void onFilterSelected(int messageResId) {
        DialogHelper.showMessageDialog(this, getString(messageResId));
    }

    /**
     * The account is not confirmed yet: offers to resend the confirmation email
     */
    @Override
    public void showEmptyResults() {
        // Only the resend button reaches the presenter; cancel just dismisses the dialog.
        DialogHelper.showConfirmDialogWithTitle(this,
                getString(R.string.emb_login_not_activated_account),
                getString(R.string.emb_button_resend),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getViewModel().resendConfirmation();
                    }
                },
                getString(R.string.emb_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
