/*
 * Drives the sign-in form. Its model carries the sign-in texts, and submitting sends the email and
 * typed text to LoginManager.login. The inner callback turns the reply into an update dialog, an
 * error on the view, or the event flow run by EventFlowManager. The secondary action checks the
 * email's registration and passes the email back through onQueryChanged, and resendConfirmation
 * reports success with a string resource. Each request shows loading first, and each callback path
 * hides it again, except while an update dialog waits for the user.
 */
package com.dorderix.app.presenter.password;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.contracts.screens.SearchContract;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.ecommerce.R;

import java.lang.ref.WeakReference;

public class LoginPresenter extends AuthPresenter<SearchContract.SearchView> {

    /**
     * Created after super() returns, so it is not available while createModel runs; destroy()
     * clears it through onDetach, so submitForm must not run after that.
     */
    private LoginCallback loginCallback;

    public LoginPresenter(Activity activity) {
        super(activity);
        loginCallback = new LoginCallback(activity);
    }

    @Override
    public void onDetach() {
        loginCallback = null;
        super.onDetach();
    }

    @Override
    protected AuthenticationModel createModel() {
        AuthenticationModel model = new AuthenticationModel(0);
        model.setSalut(activity.getString(R.string.salut_confirmed_password));
        model.setSalutSubtitle(activity.getString(R.string.salut_confirmed_password_subtile));
        model.setButtonText(activity.getString(R.string.emb_button_sign_in));
        model.setLinkText(activity.getString(R.string.emb_forgot_password));
        return model;
    }

    @Override
    protected void submitForm() {
        getView().showLoading();
        getView().showProgress();
        // The reply goes to the shared loginCallback rather than a new callback, so every attempt
        // reuses its weak activity reference.
        accountManager.login(authModel.getEmail(),
                authModel.getInputText(),
                loginCallback);
    }

    @Override
    protected void onSecondaryAction() {
        getView().showLoading();
        accountManager.checkEmailRegistered(authModel.getEmail(), new DataCallback<Boolean, Error>() {
            @Override
            public void onSuccess(Boolean result) {
                getView().hideLoading();
                getView().onQueryChanged(authModel.getEmail());
            }

            @Override
            public void onError(Error error) {
                getView().hideLoading();
                getView().onError(error);
            }
        });

    }

    public void resendConfirmation() {
        getView().showLoading();
        accountManager.checkValue(authModel.getEmail(), new DataCallback<Boolean, Error>() {

            @Override public void onSuccess(Boolean result) {
                getView().hideLoading();
                getView().onFilterSelected(R.string.emb_error_resend_success);
            }

            @Override public void onError(Error error) {
                getView().hideLoading();
                getView().onError(error);
            }

        });
    }

    private class LoginCallback implements DataCallback<Pair<LoginEventsModel, Error>, Error> {
        /**
         * Held weakly, so the callback does not keep the activity reachable; get() returns null
         * once the activity has been collected.
         */
        private WeakReference<Activity> activityRef;

        LoginCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Pair<LoginEventsModel, Error> result) {
            // an error with data goes to the dialog helper; the login goes on when it shows no dialog
            if (result.second != null && result.second.getErrorData() != null) {
                if (!DialogHelper.showAppUpdateDialog(activity,
                        result.second,
                        this::onDialogCancelled,
                        (di, i) -> onDialogRetry(result, di, i))) {
                    onLoginSuccess(result.first);
                }
            } else {
                onLoginSuccess(result.first);
            }
        }

        private void onDialogCancelled(DialogInterface di, int i) {
            // Cancelling the dialog ends the attempt: loading is hidden and the event flow never
            // starts.
            getView().hideLoading();
        }

        private void onDialogRetry(Pair<LoginEventsModel, Error> result,
                                   DialogInterface di,
                                   int i) {
            // The retry button carries on with the login events from the original reply; the
            // dialog arguments are ignored.
            onLoginSuccess(result.first);
        }

        @Override
        public void onError(com.dorderix.app.models.Error error) {
            getView().hideLoading();
            // Error code 459 gets the view's empty-results state instead of the usual error
            // display.
            if (error.getErrorCode() == 459) {
                getView().showEmptyResults();
            } else {
                getView().onError(error);
            }
        }

        /**
         * Shows loading for the event-flow step and passes the possibly null weak activity to
         * EventFlowManager; either outcome hides loading, and failure also reports a generic
         * error.
         */
        private void onLoginSuccess(LoginEventsModel response) {
            getView().showLoading();

            EventFlowManager.getInstance().onLoginEventsReceived(activityRef.get(), response, new EventFlowManager.EventFlowCallback() {

                @Override
                public void onSuccess() {
                    getView().hideLoading();
                }

                @Override
                public void onFailure() {
                    getView().hideLoading();
                    getView().onError(ErrorMapper.genericError());
                }
            });
        }
    }

}
