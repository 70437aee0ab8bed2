/*
 * Logs in, opens the user's own profile from the event home and checks its fields and logout
 * label, then uses the profile's popup menu. Edit must start the editor for a result, and settings
 * must open the settings screen.
 */
package com.dorderix.app.people;

import android.app.Activity;

import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.activities.settings.SettingsActivity;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile from the home's toolbar, loaded from GET attendees/me; its menu opens edit profile and settings. */
public class ProfileTest extends PeopleTestBase {

    @Test
    public void profileShowsTheAttendeeAndItsMenuOpensEditAndSettings() {
        logIn("bruno@dorderix.test", "bruno-pass-1");
        Activity profile = openProfile(enterEvent("ev-summit"));
        waitUntil("the profile", () -> visibleTexts(profile).contains("Bruno Costa"));
        assertTrue(visibleTexts(profile).containsAll(Arrays.asList("Developer", "Acme", "Android and iOS.",
                profile.getString(R.string.emb_button_logout))));

        profileMenu(profile, R.id.menu_profile_edit);
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(EditProfileActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Here the request code is compared whole, without the 16-bit mask the attendees test
        // applies to its own code.
        assertEquals(2940, edit.requestCode);

        profileMenu(profile, R.id.menu_profile_settings);
        assertTrue(next(profile) instanceof SettingsActivity);
    }
}
