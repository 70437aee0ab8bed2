/*
 * Shares the setup and click routing of email-and-password form presenters. The constructor takes
 * the LoginManager and AnalyticsManager singletons, hands the activity to analytics, then asks the
 * subclass for its AuthenticationModel. The primary and secondary clicks forward to the subclass's
 * submitForm and onSecondaryAction, which read the model that setEmail fills.
 */
package com.dorderix.app.presenter.password;

import android.app.Activity;

import com.dorderix.app.contracts.screens.ActivityContract;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.managers.analytics.tracking.events.AnalyticsManager;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.presenter.base.SettingsPresenter;

public abstract class AuthPresenter<V extends ActivityContract.ActivityView> extends SettingsPresenter<V> {

    protected final Activity activity;
    protected final LoginManager accountManager;

    protected final AnalyticsManager trackingManager;

    protected AuthenticationModel authModel;

    public AuthPresenter(Activity activity) {
        this.activity = activity;
        this.accountManager = LoginManager.getInstance();
        this.trackingManager = AnalyticsManager.getInstance();
        trackingManager.setActivity(activity);
        // Runs inside the superclass constructor, so createModel can rely on activity and the
        // managers but not on fields the subclass sets itself.
        authModel = createModel();
    }

    public AuthenticationModel getAuthModel() {
        return authModel;
    }

    protected abstract AuthenticationModel createModel();

    public void onPrimaryClicked() {
        submitForm();
    }

    public void onSecondaryClicked() {
        onSecondaryAction();
    }

    public void close() {
        getView().finish();
    }

    protected abstract void submitForm();
    protected abstract void onSecondaryAction();

    public void setEmail(String email) {
        authModel.setEmail(email);
    }
}
