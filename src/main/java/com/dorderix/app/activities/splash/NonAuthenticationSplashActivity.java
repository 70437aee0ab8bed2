/*
 * Fetches the event list as soon as the splash layout is bound, with the loading spinner running
 * meanwhile, and hands the list to EventFlowManager together with a weak callback to this screen.
 * When the flow succeeds, the sponsor fades out and the spinner is hidden; when it fails, only the
 * spinner is hidden. A fetch error shows a dialog whose retry runs the same fetch again and whose
 * cancel closes the screen.
 */
package com.dorderix.app.activities.splash;

import android.view.View;

import com.dorderix.app.activities.splash._base.BaseSplashActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.remote.EventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.ecommerce.R;

import java.util.List;

/**
 * Splash screen that fetches the events from the API and hands them to the EventFlowManager.
 * On error the user can retry or leave.
 */
public class NonAuthenticationSplashActivity extends BaseSplashActivity {

    /////////////////////////////////////////////////////
    // region Lifecycle

    @Override
    public void initActivity(View contentView) {
        // The base call must come first, because it sets up the spinner view that loadEvents
        // starts animating.
        super.initActivity(contentView);
        loadEvents();
    }

    // endregion

    /////////////////////////////////////////////////////
    // region Callbacks

    @Override
    protected void onError(Error error) {
        // The spinner is stopped before the dialog appears, and choosing retry starts it again
        // through loadEvents.
        onLoadingFinished();
        DialogHelper.showConfirmDialog(this, error.getErrorMessage(),
                getString(R.string.emb_button_retry), (dialogInterface, id) -> NonAuthenticationSplashActivity.this.loadEvents(),
                getString(R.string.emb_button_cancel), (dialogInterface, id) -> {
                    dialogInterface.dismiss();
                    NonAuthenticationSplashActivity.this.finish();
                }, false);
    }

    // endregion

    /////////////////////////////////////////////////////
    // region Transitions

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.NO_ANIMATION;
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return null;
    }

    // endregion

    private void loadEvents() {
        applyToolbarDefaults();
        // The API result arrives as an Object and is cast to a list of events. The Object error is
        // routed to the typed overload below, which forwards it to the activity's onError.
        EventManager.getInstance().fetchEvents(new DataCallback() {
            @Override
            public void onError(Object error) {
                onError((Error) error);
            }

            @Override
            public void onSuccess(Object result) {
                onEventsLoaded((List<Event>) result);
            }

            public void onEventsLoaded(List<Event> result) {
                // A new WeakActivityCallback is created for each fetch, so EventFlowManager can
                // report back without keeping this activity alive.
                EventFlowManager.getInstance().onEventsLoaded(NonAuthenticationSplashActivity.this, result, new WeakActivityCallback(NonAuthenticationSplashActivity.this), new EventFlowManager.EventFlowCallback() {

                    @Override
                    public void onSuccess() {
                        fadeOutSponsor(null);
                        onLoadingFinished();
                    }

                    @Override
                    public void onFailure() {
                        onLoadingFinished();
                    }
                });
            }

            public void onError(Error error) {
                NonAuthenticationSplashActivity.this.onError(error);
            }
        });
    }
}
