package com.dorderix.app;

import android.content.Intent;

import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.splash.AuthenticationSplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    /** The manifest's launcher is the splash, which routes a first start (no event chosen yet) to the event list. */
    @Test
    public void launcherReachesTheEventList() {
        Intent launch = launchIntent();
        // The manifest's launcher must be the splash, so this start goes through the same route as
        // a tap on the app icon.
        assertEquals(AuthenticationSplashActivity.class.getName(), launch.getComponent().getClassName());

        // With no event chosen yet, the activity that the splash starts must be the event list.
        assertTrue(next(start(AuthenticationSplashActivity.class, launch)) instanceof EventListActivity);
    }
}
