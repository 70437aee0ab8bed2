/*
 * Checks logout from the profile for two events that end differently, and the case where the
 * server refuses it. profileIn logs in, enters the event, keeps its home in a field and waits for
 * the profile; logOut taps the button and confirms the dialog. The tests then compare the app's
 * session and current event with the backend's session and device tokens.
 */
package com.dorderix.app.people;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.webservices.response.VoidResponseModel;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile's Logout (confirmed) closes the session (POST auth/logout/) and leaves as the event requires. */
public class LogoutTest extends PeopleTestBase {

    /**
     * Set by profileIn; the first test reads the home's reload intent from it, so profileIn must
     * run before that.
     */
    private NavigationMenuActivity home;

    private Activity profileIn(String eventId) {
        logIn("ana@dorderix.test", "ana-pass-1");
        home = enterEvent(eventId);
        Activity profile = openProfile(home);
        waitUntil("the profile", () -> visibleTexts(profile).contains("Ana Silva"));
        return profile;
    }

    private static void logOut(Activity profile) {
        profile.findViewById(R.id.btnLogout).findViewById(R.id.rlInnerContainer).performClick();
        dialog(profile.getString(R.string.emb_logout_confirm)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logoutFromAPublicEventReturnsToTheEvent() {
        Activity profile = profileIn("ev-summit");
        logOut(profile);
        waitUntil("the logout", profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
        // The server must hold no session for the user, and no device token may still point to it.
        assertTrue(backend.sessionTokens("ana@dorderix.test").isEmpty());
        for (JsonObject device : backend.deviceTokens()) {
            assertFalse(device.get("userId").getAsString().equals("u-ana"));
        }
        // the event stays; its home reloads for the anonymous user
        assertEquals("ev-summit", EventManager.getInstance().getEvent().getId());
        Intent reload = shadowOf(home).getNextStartedActivity();
        assertEquals(NavigationMenuActivity.class.getName(), reload.getComponent().getClassName());
        assertTrue(reload.getBooleanExtra("reloading", false));
    }

    @Test
    public void logoutFromAPrivateEventOpensTheEventList() {
        Activity profile = profileIn("ev-partner");
        logOut(profile);
        Activity events = next(profile);
        assertTrue(events instanceof EventListActivity);
        // Here the current event is cleared and the event list opens instead.
        assertNull(EventManager.getInstance().getEvent());
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void aDeviceTokenThatDoesNotCheckOutIsTheLogoutError() {
        Activity profile = profileIn("ev-summit");
        // the server has this device registered with another push token than the one the app holds
        AppTestBase.<VoidResponseModel>await("a token refresh", callback -> LoginManager.getInstance().registerDeviceToken("rotated-token", callback));
        logOut(profile);
        waitForDialog(profile.getString(R.string.emb_error_logout));
        // On the error the profile stays open and the session survives both in the app and on the
        // server.
        assertFalse(profile.isFinishing());
        assertTrue(SessionPreferences.getInstance().isLoggedIn());
        assertFalse(backend.sessionTokens("ana@dorderix.test").isEmpty());
    }
}
