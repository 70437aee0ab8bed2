package com.dorderix.app.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.splash.AuthenticationSplashActivity;
import com.dorderix.app.activities.splash.NonAuthenticationSplashActivity;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where the launcher splash takes the user. (A first start goes to the event list: LaunchTest.) */
public class LaunchRoutingTest extends SignInTestBase {

    /** A stored event and a session: the splash loads the event (GET event) and opens its home. */
    @Test
    public void storedEventAndSessionOpenTheEventHome() {
        logIn("ana@dorderix.test", "ana-pass-1");
        chooseEvent("ev-partner");

        assertTrue(next(launch()) instanceof NavigationMenuActivity);
        assertEquals("ev-partner", EventManager.getInstance().getEvent().getId());
    }

    /** A stored private event without a session (it was cleared): the splash goes on to the event list. */
    @Test
    public void storedPrivateEventWithoutASessionOpensTheEventList() {
        logIn("ana@dorderix.test", "ana-pass-1");
        chooseEvent("ev-partner");
        // Only the session is cleared; the stored event stays. The assertion guards the fixture,
        // since this route needs the stored event to be private.
        SessionPreferences.getInstance().clearSession(false);
        assertFalse(EventManager.getInstance().getEvent().isEventPublic());

        assertTrue(next(launch()) instanceof EventListActivity);
    }

    /** Left and reopened while it routes (onPause, onStart), the splash still loads the event and opens its home. */
    @Test
    public void splashLeftAndReopenedStillOpensTheEventHome() {
        logIn("ana@dorderix.test", "ana-pass-1");
        chooseEvent("ev-partner");
        // setup() runs the screen up to resumed. The full pause to resume cycle then happens
        // before next, so routing started in the first resume has to survive it.
        ActivityController<AuthenticationSplashActivity> splash = Robolectric.buildActivity(AuthenticationSplashActivity.class, launchIntent()).setup();
        splash.pause().stop().restart().start().resume();

        assertTrue(next(splash.get()) instanceof NavigationMenuActivity);
    }

    /** Offline, the cached event and attendee open the home without asking the server. */
    @Test
    public void offlineWithACachedEventOpensItsHome() {
        logIn("ana@dorderix.test", "ana-pass-1");
        chooseEvent("ev-summit");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device report itself offline. The home must open from what
        // chooseEvent cached for ev-summit.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertTrue(next(launch()) instanceof NavigationMenuActivity);
        assertEquals("ev-summit", EventManager.getInstance().getEvent().getId());
    }

    /** The old login system: the login screen when logged out, the event list when logged in without an event. */
    @Test
    public void oldLoginSystemAsksToLogInFirst() {
        // The assertion checks that the configuration switch took effect before any launch.
        ConfigManager.getInstance().loadConfiguration("oldlogin");
        assertTrue(ConfigManager.getInstance().usesOldLoginSystem());

        assertTrue(next(launch()) instanceof LoginActivity);

        // Logged in but with no event chosen, the splash goes to the event list instead of the
        // login screen.
        logIn("ana@dorderix.test", "ana-pass-1");
        assertTrue(next(launch()) instanceof EventListActivity);
    }

    /** The non-authenticating splash loads the public events (GET event/userEvents) and hands over to the splash. */
    @Test
    public void nonAuthenticationSplashLoadsTheEvents() {
        Activity splash = start(NonAuthenticationSplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), NonAuthenticationSplashActivity.class));
        assertTrue(next(splash) instanceof AuthenticationSplashActivity);
        // Finding ev-summit afterwards shows that the public events were loaded.
        assertTrue(EventManager.getInstance().findEventById("ev-summit") != null);
    }

    /**
     * Starts the authenticating splash with the launcher's intent, as a tap on the app icon would.
     */
    private static Activity launch() {
        return start(AuthenticationSplashActivity.class, launchIntent());
    }
}
