/*
 * Backs an email entry screen through data binding and starts two server flows from it. Forgot
 * password sends the current email to LoginManager.recoverPassword. Login first checks through
 * UserRepository that the email exists, then fetches the user status and hands it to the view
 * together with the email. The login subscription is registered with the base presenter's
 * disposables, so destroy() stops it, and each flow shows loading first and hides it on both
 * success and error.
 */
package com.dorderix.app.presenter.password;

import android.support.constraint.ConstraintSet;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.contracts.screens.MagicLinkContract;
import com.dorderix.app.helpers.FormUtils;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.managers.remote.UserRepository;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.network.response.EmailCheckResponse;
import com.dorderix.app.presenter.base.SettingsPresenter;

public class EmailCheckPresenter extends SettingsPresenter<MagicLinkContract.MagicLinkView> {

    private ConstraintSet constraints;

    private String email;
    private boolean emailVerified, termsAccepted;
    private boolean showPassword, rememberMe;

    private final LoginManager accountManager = LoginManager.getInstance();

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        notifyPropertyChanged(10);
    }

    public boolean isEmailValid() {
        // Both conditions must hold: a well-formed address with emailVerified still false yields
        // false.
        return FormUtils.isValidEmail(email) &&
                isEmailVerified();
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setEmailVerified(boolean emailVerified) {
           this.emailVerified = emailVerified;
        // Notifies the same property id as setEmail, since isEmailValid depends on both values.
        notifyPropertyChanged(10);
    }

    public boolean isShowPassword() {
        return showPassword;
    }

    public void setShowPassword(boolean showPassword) {
        this.showPassword = showPassword;
        notifyPropertyChanged(9);
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
        notifyPropertyChanged(20);
    }

    public int getCheckBoxTextColor() {
        return getSecondaryTextColor();
    }

    public void setConstraints(ConstraintSet constraints) {
        this.constraints = constraints;
    }

    public void onForgotPasswordClick() {
        getView().showLoading();
        // Uses whatever email was last set; the view only gets onLinkSent once the server call
        // succeeds.
        accountManager.recoverPassword(email, new DataCallback<StringResponseModel, Error>() {
            @Override
            public void onSuccess(StringResponseModel result) {
                getView().hideLoading();
                getView().onLinkSent();
            }

            @Override
            public void onError(Error error) {
                getView().hideLoading();
                getView().onError(error);
            }
        });
    }

    public void onLoginClick() {
        getView().showLoading();
        getView().onLinkExpired();
        // doOnSubscribe hands the subscription to the base presenter's CompositeDisposable; the
        // check runs on an io thread and its result is delivered on the Android main thread, where
        // the view may be touched.
        UserRepository.getInstance()
                .checkEmailExists(email)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onEmailChecked(result), error -> onEmailCheckError(error));
    }

    private void onEmailChecked(EmailCheckResponse response) throws Exception {
        // Loading stays visible from onLoginClick until this status request finishes; success
        // passes the status, the email and true to the view.
        accountManager.fetchUserStatus(email, new DataCallback<UserStatus, Error>() {
            @Override
            public void onSuccess(UserStatus result) {
                getView().hideLoading();
                getView().onStatusLoaded(result, email, true);
            }

            @Override
            public void onError(Error error) {
                getView().hideLoading();
                getView().onError(error);
            }
        });
    }

    private void onEmailCheckError(Throwable e) throws Exception {
        getView().hideLoading();
        // Wraps the throwable's message in an Error with code 0 so the view gets the same type as
        // callback failures.
        getView().onError(new Error(e.getMessage(), 0));
    }
}
