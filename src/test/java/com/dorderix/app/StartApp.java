package com.dorderix.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * The start command (see README): runs the app as Android would, under Robolectric, against the backend stand-in.
 * DordeRix is created, then the manifest's launcher activity; the splash routes on, and the screen reached is printed
 * with the texts it shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Intent launch = launchIntent();
        // The splash class is read from the launch intent, so the run follows whatever the
        // manifest declares as launcher.
        Activity splash = start(splashClass(launch), launch);
        System.out.println("Started " + splash.getClass().getName() + ": " + visibleTexts(splash));
        Activity screen = next(splash);
        idle(3000);
        System.out.println("Reached " + screen.getClass().getName() + ": " + visibleTexts(screen));
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> splashClass(Intent launch) {
        try {
            return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A launcher class that does not load fails the run instead of being skipped.
            throw new AssertionError(e);
        }
    }
}
