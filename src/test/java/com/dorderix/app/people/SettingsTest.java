/*
 * Opens the settings screen through login, the event home, the profile and its menu, then drives
 * the calendar permission flow and account deletion. answerPermissions plays Android's side: it
 * checks the last permission request, grants the permissions to the application when allowed, and
 * calls onRequestPermissionsResult with one result for every permission. The calendar tests
 * compare the switch with the stored preference; the deletion test checks the session, the
 * attendee and the backend records.
 */
package com.dorderix.app.people;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v7.widget.SwitchCompat;

import com.dorderix.app.activities.settings.SettingsActivity;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings (profile menu) show the attendee, sync the calendar with permission, and delete the account. */
public class SettingsTest extends PeopleTestBase {

    private SettingsActivity openSettings() {
        logIn("ana@dorderix.test", "ana-pass-1");
        Activity profile = openProfile(enterEvent("ev-summit"));
        waitUntil("the profile", () -> visibleTexts(profile).contains("Ana Silva"));
        profileMenu(profile, R.id.menu_profile_settings);
        // The cast fails if the settings menu item opened another screen.
        return (SettingsActivity) next(profile);
    }

    /** Android's answer to the settings' request for the calendar and accounts permissions. */
    private static void answerPermissions(SettingsActivity settings, boolean granted) {
        // Requires that the settings screen has already requested permissions; the request must
        // use code 3 and include WRITE_CALENDAR.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.WRITE_CALENDAR));
        int[] results = new int[request.requestedPermissions.length];
        // The same answer goes for every requested permission, one entry per permission.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            // Granting at application level first keeps the app's own permission checks in line
            // with the results passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Robolectric does not answer permission requests, so the callback is invoked directly
        // with the request's own code.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void settingsShowTheAttendeeAndSyncTheCalendarOnceAllowed() {
        SettingsActivity settings = openSettings();
        assertTrue(visibleTexts(settings).containsAll(Arrays.asList("ana@dorderix.test", "Ana Silva", "Dorderix", "Lead designer",
                settings.getString(R.string.dialogs_calendar_message))));

        // The allow button of the calendar prompt is what triggers the permission request.
        settings.findViewById(R.id.dialogs_calendar_allow).performClick();
        answerPermissions(settings, true);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.activity_stored_user_data_calendar_switch_textView)).isChecked());
        assertTrue(SessionPreferences.getInstance().isAccessGoogleCalendar());
        // Once allowed, the calendar prompt is gone.
        assertFalse(visibleTexts(settings).contains(settings.getString(R.string.dialogs_calendar_message)));
    }

    /** Switched off once allowed, the calendar sync is off in the stored preferences too. */
    @Test
    public void switchingTheCalendarOffStopsTheSync() {
        SettingsActivity settings = openSettings();
        SwitchCompat sync = settings.findViewById(R.id.activity_stored_user_data_calendar_switch_textView);
        settings.findViewById(R.id.dialogs_calendar_allow).performClick();
        answerPermissions(settings, true);
        assertTrue(SessionPreferences.getInstance().isAccessGoogleCalendar());

        // Switching off needs no permission round trip and must clear the stored preference at
        // once.
        sync.performClick();
        assertFalse(sync.isChecked());
        assertFalse(SessionPreferences.getInstance().isAccessGoogleCalendar());
    }

    @Test
    public void aDeniedCalendarLeavesTheSyncOff() {
        SettingsActivity settings = openSettings();
        SwitchCompat sync = settings.findViewById(R.id.activity_stored_user_data_calendar_switch_textView);
        settings.findViewById(R.id.dialogs_calendar_deny).performClick();
        assertFalse(sync.isChecked());

        // switching it on asks Android again; a denial turns it off
        sync.performClick();
        // Switching on asks again; a denial must flip the switch back off.
        answerPermissions(settings, false);
        assertFalse(sync.isChecked());
        // The switch stays enabled after a denial, so the user can try again.
        assertTrue(sync.isEnabled());
        assertFalse(SessionPreferences.getInstance().isAccessGoogleCalendar());
    }

    @Test
    public void deletingTheAccountErasesItAndLogsOut() {
        SettingsActivity settings = openSettings();
        // tapText locates the delete button by its label.
        tapText(settings, settings.getString(R.string.lbl_settings_delete_button));
        waitForDialog(settings.getString(R.string.lbl_settings_alert_description));
        dialog(settings.getString(R.string.lbl_settings_alert_description)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the logout", settings::isFinishing);
        // The erase on the backend is awaited separately because it may complete after the screen
        // has finished.
        waitUntil("the GDPR erase", () -> backend.user("ana@dorderix.test") == null);

        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
        // The cached attendee is cleared together with the session.
        assertNull(AttendeeManager.getInstance().getAttendee());
        for (JsonObject device : backend.deviceTokens()) {
            assertFalse(device.get("userId").getAsString().equals("u-ana"));
        }
    }
}
