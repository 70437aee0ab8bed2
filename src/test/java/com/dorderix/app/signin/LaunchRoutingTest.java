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
import com.dorderix.app.managers.event.EventManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: where the launcher splash takes the user. (A first start goes to the event list: LaunchTest.) */
public class LaunchRoutingTest extends SignInTestBase {

    /** A stored event and a session: the splash loads the event (GET event) and opens its home. */
    @Test
    public void storedEventAndSessionOpenTheEventHome() {
        logIn("ana@dorderix.test", "ana-pass-1");
        chooseEvent("ev-partner");

        assertTrue(next(launch()) instanceof NavigationMenuActivity);
        assertEquals("ev-partner", EventManager.getInstance().getEvent().getId());
    }

    /** Offline, the cached event and attendee open the home without asking the server. */
    @Test
    public void offlineWithACachedEventOpensItsHome() {
        logIn("ana@dorderix.test", "ana-pass-1");
        chooseEvent("ev-summit");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertTrue(next(launch()) instanceof NavigationMenuActivity);
        assertEquals("ev-summit", EventManager.getInstance().getEvent().getId());
    }

    /** The old login system: the login screen when logged out, the event list when logged in without an event. */
    @Test
    public void oldLoginSystemAsksToLogInFirst() {
        ConfigManager.getInstance().loadConfiguration("oldlogin");
        assertTrue(ConfigManager.getInstance().usesOldLoginSystem());

        assertTrue(next(launch()) instanceof LoginActivity);

        logIn("ana@dorderix.test", "ana-pass-1");
        assertTrue(next(launch()) instanceof EventListActivity);
    }

    /** The non-authenticating splash loads the public events (GET event/userEvents) and hands over to the splash. */
    @Test
    public void nonAuthenticationSplashLoadsTheEvents() {
        Activity splash = start(NonAuthenticationSplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), NonAuthenticationSplashActivity.class));
        assertTrue(next(splash) instanceof AuthenticationSplashActivity);
        assertTrue(EventManager.getInstance().findEventById("ev-summit") != null);
    }

    private static Activity launch() {
        return start(AuthenticationSplashActivity.class, launchIntent());
    }
}
