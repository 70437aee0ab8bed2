/*
 * Covers the event home and its drawer for several events. The tall-screen qualifier makes the
 * drawer lay out every row so all its texts can be read. One test covers the live-session home,
 * the device registration sent on entering and the toolbar's profile button. It also checks the
 * drawer's item order and unread badge, opening the info menu, and the switch-event row. A second
 * test checks that the home fragment follows the event's state (finished, upcoming with speakers,
 * or a timeline feed) and that an anonymous user's toolbar button leads to login.
 */
package com.dorderix.app.event;

import android.content.Intent;
import android.widget.ListView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.fragments.files.InfoFragment;
import com.dorderix.app.fragments.home.EventFinishedHomeFragment;
import com.dorderix.app.fragments.home.EventHomeFragment;
import com.dorderix.app.fragments.home.EventHomeTimelineFragment;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The event's home and its drawer. The tall screen lays out the whole drawer. */
@Config(qualifiers = "h1200dp")
public class EventHomeTest extends AppTestBase {

    @Test
    public void homeShowsTheEventAndTheDrawerOpensItsMenus() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        waitUntil("the sessions running now", () -> visibleTexts(home).contains("Live: building event apps"));
        assertTrue(home.getCurrentFragment() instanceof EventHomeFragment);

        // The registration is sent asynchronously after entering, hence the wait.
        waitUntil("the device registration", () -> !backend.deviceTokens().isEmpty());
        JsonObject device = backend.deviceTokens().get(0);
        assertEquals("u-ana", device.get("userId").getAsString());
        assertEquals("ev-summit", device.get("eventId").getAsString());
        assertEquals("android", device.get("platform").getAsString());

        // Logged in, the toolbar's right button opens the profile; in the second test, when
        // anonymous, it opens login instead.
        home.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        assertEquals(ProfileActivity.class.getName(), startedIntent(home).getComponent().getClassName());

        // the event's "side" items in its order after Home, with ana's 3 unread notifications; "switch event" at the foot
        List<String> drawer = texts(openDrawer(home));
        // Only the slice from Home through Info is compared, so rows above Home and below Info are
        // ignored. The "3" is the badge text inside the Notifications row.
        assertEquals(Arrays.asList("Home", "Notifications", "3", "Bookmarks", "Polls", "News", "Timeline", "Sponsors", "Info"),
                drawer.subList(drawer.indexOf("Home"), drawer.indexOf("Info") + 1));
        assertEquals("Switch event", drawer.get(drawer.size() - 1));

        openMenu(home, MenuType.Type.INFO, 0);
        assertTrue(home.getCurrentFragment() instanceof InfoFragment);
        assertTrue(visibleTexts(home).contains("Info"));

        ListView list = openDrawer(home);
        // menu_row_item is looked up across the whole list, and the test expects it to resolve to
        // the switch-event row.
        list.findViewById(R.id.menu_row_item).performClick();
        Intent switchEvent = startedIntent(home);
        assertEquals(EventListActivity.class.getName(), switchEvent.getComponent().getClassName());
        // The default false makes a missing extra fail the check.
        assertTrue(switchEvent.getBooleanExtra("force_refresh_extra", false));
    }

    @Test
    public void homeFollowsTheEventsState() {
        // Entered without logging in, so this event's home is seen anonymously.
        NavigationMenuActivity finished = enterEvent("ev-meetup");
        waitUntil("the finished home", () -> visibleTexts(finished).contains("The Winter Meetup is over. See you next year!"));
        assertTrue(finished.getCurrentFragment() instanceof EventFinishedHomeFragment);
        finished.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        assertEquals(LoginActivity.class.getName(), startedIntent(finished).getComponent().getClassName());

        // Nothing is registered for an anonymous user.
        assertTrue(backend.deviceTokens().isEmpty());

        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity upcoming = enterEvent("ev-expo");
        waitUntil("the highlighted speakers", () -> visibleTexts(upcoming).containsAll(Arrays.asList("Speakers", "Marta Alves")));
        assertTrue(upcoming.getCurrentFragment() instanceof EventHomeFragment);

        NavigationMenuActivity feed = enterEvent("ev-partner");
        waitUntil("the feed home", () -> visibleTexts(feed).contains("See you at Partner Day."));
        // This event's home is the timeline feed rather than the standard home.
        assertTrue(feed.getCurrentFragment() instanceof EventHomeTimelineFragment);
    }
}
