/*
 * Drives the registration form. Its model carries the register texts, and submitting sends the
 * email and typed text to LoginManager.registerMagicLink. Success is tracked in analytics and
 * moves the view on with the email; error code 460 sends the email to onEmailEntered, while other
 * errors go to onError.
 */
package com.dorderix.app.presenter.password;

import android.app.Activity;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.contracts.screens.LoginContract;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.ecommerce.R;

public class RegisterPresenter extends AuthPresenter<LoginContract.LoginView> {

    public RegisterPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected AuthenticationModel createModel() {
        // Runs during the AuthPresenter constructor, where activity is already set; unlike
        // LoginPresenter, no link text is set.
        AuthenticationModel model = new AuthenticationModel(0);
        model.setSalut(activity.getString(R.string.salut_register_password));
        model.setSalutSubtitle(activity.getString(R.string.salut_register_password_subtitle));
        model.setButtonText(activity.getString(R.string.emb_title_register));
        return model;
    }

    @Override
    protected void submitForm() {
        getView().showLoading();
        getView().showProgress();
        accountManager.registerMagicLink(authModel.getEmail(),
                authModel.getInputText(),
                new DataCallback<AttendeeResponseModel, Error>() {
            @Override
            public void onSuccess(AttendeeResponseModel result) {
                // Tracked before the view updates, tagging the event with the registered email.
                trackingManager.trackEvent("Event Registration", authModel.getEmail());
                getView().hideLoading();
                getView().onPasswordEntered(authModel.getEmail());
            }

            @Override
            public void onError(Error error) {
                getView().hideLoading();
                handleRegisterError(error);
            }
        });
    }

    private void handleRegisterError(Error error) {
        // Loading is already hidden when this runs, whichever branch is taken.
        if (error.getErrorCode() == 460) {
            getView().onEmailEntered(authModel.getEmail());
        } else {
            getView().onError(error);
        }
    }

    @Override
    protected void onSecondaryAction() {
    }
}
