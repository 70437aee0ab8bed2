/*
 * Resolves the parameters of an opened link into one of three flows chosen by its link_type value.
 * Password recovery passes token and email straight to the view. Magic link exchanges the token
 * through LoginManager.tokenLogin and then feeds the login events to EventFlowManager. Account
 * confirmation calls loginWithToken and reports a confirmed message. Every outcome except password
 * recovery calls showVoteForm before reporting, and error code 487 from either request is routed
 * to onCommentSubmitted with the email.
 */
package com.dorderix.app.presenter.password;

import android.app.Activity;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.contracts.screens.PollContract;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.managers.analytics.tracking.events.AnalyticsManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.presenter.base.SettingsPresenter;
import com.dorderix.ecommerce.R;

import java.util.HashMap;

/**
 * Handles the parameters of an opened link: password recovery, magic link or account confirmation.
 */
public class MagicLinkExchangePresenter extends SettingsPresenter<PollContract.PollView> {

    private final Activity activity;
    private final LoginManager accountManager;
    private final EventFlowManager loginManager;
    private final AnalyticsManager trackingManager;

    /**
     * Set only by setParams; processLink and the flows read link_type, token and email from it.
     */
    private HashMap<String, String> params;

    public MagicLinkExchangePresenter(Activity activity) {
        this.activity = activity;
        this.accountManager = LoginManager.getInstance();
        this.loginManager = EventFlowManager.getInstance();
        this.trackingManager = AnalyticsManager.getInstance();
        trackingManager.setActivity(activity);
    }

    public void setParams(HashMap<String, String> params) {
        // Needs an attached view, because getView() throws otherwise; the view switches to
        // showResults before the link is dispatched.
        this.params = params;
        getView().showResults();
        processLink();
    }

    private void processLink() {
        // params must contain link_type, because switching on a null String throws
        // NullPointerException instead of reaching default. For example, link_type=magicLink with
        // a token and an email starts exchangeMagicLink.
        switch (params.get("link_type")) {
            case "recoverPassword":
                // No request is made here; a missing token or email key reaches the view as null.
                getView().onFieldsSubmitted(params.get("token"), params.get("email"));
                break;
            case "magicLink":
                exchangeMagicLink();
                break;
            case "accountConfirmation":
                processAccountConfirmation();
                break;
            default:
                getView().showVoteForm();
                getView().onError(ErrorMapper.genericError());
                break;
        }
    }

    private void exchangeMagicLink() {
        trackingManager.logEvent("Exchanging Magic Link");
        // Captured as final so the error callback can hand the same email to handleLinkError.
        final String email = params.get("email");

        accountManager.tokenLogin(params.get("token"),
                email,
                new DataCallback<LoginEventsModel, Error>() {

                    @Override
                    public void onSuccess(LoginEventsModel result) {
                        loginWithEvents(result);
                    }
                    @Override
                    public void onError(Error error) {
                        // The failure is logged to analytics before the view is updated.
                        trackingManager.logEvent("Magic Link Exchange Error");
                        getView().showVoteForm();
                        handleLinkError(error, email);
                    }

        });
    }

    private void processAccountConfirmation() {
        trackingManager.logEvent("Processing Account Confirmation");
        final String email = params.get("email");

        accountManager.loginWithToken(
                params.get("token"),
                email,
                new DataCallback<AttendeeResponseModel, Error>() {

                    @Override
                    public void onSuccess(AttendeeResponseModel result) {
                        getView().showVoteForm();
                        // On success the view receives the confirmed_account string resource.
                        getView().onOptionSelected(R.string.confirmed_account);
                    }

                    @Override
                    public void onError(Error error) {
                        getView().showVoteForm();
                        handleLinkError(error, email);
                    }
                }
        );
    }

    private void loginWithEvents(LoginEventsModel response) {
        // Uses the activity given to the constructor; showVoteForm runs on both outcomes, and only
        // failure adds the generic error.
        loginManager.onLoginEventsReceived(activity, response, new EventFlowManager.EventFlowCallback() {
            @Override
            public void onSuccess() {
                getView().showVoteForm();
            }

            @Override
            public void onFailure() {
                getView().showVoteForm();
                getView().onError(ErrorMapper.genericError());
            }
        });
    }

    private void handleLinkError(Error error, String email) {
        // 487 goes to onCommentSubmitted with the link's email; any other code, for example 500,
        // reaches onError unchanged.
        if (error.getErrorCode() == 487) {
            getView().onCommentSubmitted(email);
        } else {
            getView().onError(error);
        }
    }
}
