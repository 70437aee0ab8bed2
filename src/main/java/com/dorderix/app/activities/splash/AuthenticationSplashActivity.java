package com.dorderix.app.activities.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.blissapplications.android.utils.ConnectivityUtils;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.splash._base.BaseSplashActivity;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.deeplink.DeepLinkManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.nineoldandroids.animation.Animator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen that decides how to route the user, following his login status
 * and whether the current event is public or private.
 */
public class AuthenticationSplashActivity extends BaseSplashActivity implements DeepLinkManager.DeepLinkCallback {

    /////////////////////////////////////////////////////
    // region Variables

    private Timer timer;
    /**
     * Held weakly so a pending event fetch does not keep this activity alive. It is cleared in
     * onPause and rebuilt in onStart, so each return to the foreground gets a fresh one.
     */
    private WeakActivityCallback callback;

    /**
     * Read from the launch extra in onCreate. When true, onStart skips DeepLinkManager and routes
     * straight away.
     */
    private boolean preventDeepLinking;

    // endregion

    // region Methods

    /**
     * Starts the Authentication Splash Activity, optionally clearing the task and skipping the deep link handling.
     */
    public static void launch(Activity fromActivity, boolean resetSession, boolean preventDeepLinking) {
        Intent intent = IntentHelper.createIntent(fromActivity, AuthenticationSplashActivity.class);
        intent.putExtra("preventDeepLinking", preventDeepLinking);
        // With resetSession, NEW_TASK|CLEAR_TASK discards the whole back stack. Otherwise
        // REORDER_TO_FRONT brings an existing splash forward instead of stacking a second one.
        intent.setFlags(resetSession ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        fromActivity.startActivity(intent);
    }

    // endregion

    /////////////////////////////////////////////////////
    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so deep links are handled.
            preventDeepLinking = intent.getBooleanExtra("preventDeepLinking", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The "forTesting" extra stops all routing, leaving only the splash views on screen.
        if (getIntent().getBooleanExtra("forTesting", false)) {
            return;
        }

        // onPause nulls the callback, so it must exist again before fetchCurrentEvent uses it.
        if (callback == null) {
            callback = new WeakActivityCallback(this);
        }

        // Routing runs on every onStart, so coming back to the splash routes again.
        if (preventDeepLinking) {
            routeToNextScreen();
        } else {
            DeepLinkManager.handleLink(this, getIntent().getData(), this);
        }
    }


    @Override
    public void onNoLink() {
        // DeepLinkManager found nothing to open, so fall back to the normal login and event
        // routing.
        routeToNextScreen();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the stored intent. The next onStart reads its link data through
        // getIntent().
        this.setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending delayed navigation so it cannot fire while paused. A cancelled Timer
        // cannot schedule again, so it is nulled and scheduleDelayedNavigation creates a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        callback = null;
    }

    @Override
    public void initActivity(View contentView) {
        super.initActivity(contentView);
        callback = new WeakActivityCallback(this);
    }

    // endregion

    /////////////////////////////////////////////////////
    // region Splash methods

    /**
     * Starts the loading animation and routes the user depending on his login status
     * and on the current event, or schedules the next steps for 2 seconds later.
     */
    private void routeToNextScreen() {
        applyToolbarDefaults();
        Event event = EventManager.getInstance().getEvent();
        // Offline, a cached event plus attendee is opened without a fetch. Without both, the user
        // is moved on after the delay.
        if (!ConnectivityUtils.isConnected(this)) {
            if (event != null && AttendeeManager.getInstance().getAttendee() != null) {
                onEventReady(new EventWrapper(event, AttendeeManager.getInstance().getAttendee()));
            } else {
                //Waits for 2 seconds and then prepares the navigation
                scheduleDelayedNavigation();
            }
        } else {
            if (ConfigManager.getInstance().usesOldLoginSystem()) {
                if (SessionPreferences.getInstance().isLoggedIn()) {
                    if (event == null) {
                        // Logged in without a selected event: take him to the Event List Screen.
                        EventListActivity.start(this);
                        finish();
                    } else if (event.isEventPublic() || SessionPreferences.getInstance().isLoggedIn()) {
                        //Fetch the current event info.
                        waitingForEvent = true;
                        // The result arrives through callback as onEventReady or onError.
                        com.dorderix.app.managers.remote.EventManager.getInstance().fetchCurrentEvent(callback);
                    }
                } else {
                    //Show the Login Screen after the delay.
                    scheduleDelayedNavigation();
                }
            } else {
                openEventOrContinue();
            }
        }
    }

    /**
     * The task runs on the Timer's background thread. prepareNavigation and hideLoadingIndicator
     * switch to the UI thread themselves.
     */
    private void scheduleDelayedNavigation() {
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                prepareNavigation();
                hideLoadingIndicator();
            }
        }, 2000);
    }

    /**
     * Fetches the current event if it is public or the user is logged in;
     * without a current event, continues to the next screen.
     */
    private void openEventOrContinue() {
        if (EventManager.getInstance().getEvent() != null) {
            if (EventManager.getInstance().getEvent().isEventPublic() || SessionPreferences.getInstance().isLoggedIn()) {
                //Fetch the current event info.
                waitingForEvent = true;
                com.dorderix.app.managers.remote.EventManager.getInstance().fetchCurrentEvent(callback);
            } else {
                prepareNavigation();
            }
        } else {
            prepareNavigation();
        }
    }

    /**
     * Fades out the splash elements and then moves to the next screen.
     */
    private void prepareNavigation() {
        // With the brand shown, navigation waits for the 800 ms sponsor fade to end. Otherwise the
        // fades run while navigation is posted at once.
        if (ConfigManager.getInstance().needsBrandOnSplash()) {
            //Navigates once the main sponsor has faded out
            fadeOutSponsor(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    postNavigation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            fadeOutPoweredBy(null);
        } else {
            if (ConfigManager.getInstance().isPoweredBySectionEnabled()) {
                fadeOutSponsor(null);
            }

            postNavigation();
        }
    }

    private void postNavigation() {
        // Can be reached from the Timer thread or an animation callback, and activities must be
        // started on the UI thread.
        runOnUiThread(() -> navigateToNextScreen());
    }

    private void navigateToNextScreen() {
        ConfigManager manager = ConfigManager.getInstance();
        if (!manager.usesOldLoginSystem()) {
            EventListActivity.start(this);
        } else {
            // The old login system resets the session before the Login screen is shown.
            EventFlowManager.getInstance().resetSession(this, true);
            if (manager.needsScreenLogoOnSplash()) {
                LoginActivity.start(this, ivLogo, poweredByContainer);
            } else {
                LoginActivity.start(this);
            }
        }
        new Handler().postDelayed(this::finish, 1000);
    }

    // endregion

    /////////////////////////////////////////////////////
    // region Callbacks

    @Override
    protected void onError(Error error) {
        // An error does not stop the flow: the message is shown and navigation continues.
        Toast.makeText(this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
        prepareNavigation();
        onLoadingFinished();
    }

    // endregion

    /////////////////////////////////////////////////////
    // region Transitions

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.NO_ANIMATION;
    }

    // endregion
}
