/*
 * Checks the alerts list reached from the drawer for a logged-in user. Opening it drops the drawer
 * badge from three to zero and the attendee's unread count with it, and entering the event again
 * keeps zero. An event without alerts shows the empty-state title and description. alertsBadge
 * reads the count straight from the drawer adapter's MenuItemModel for the alerts type.
 */
package com.dorderix.app.feeds;

import android.widget.ListView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.fragments.alerts.AlertsFragment;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.models.MenuItemModel;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The alerts list from the drawer, with the unread badge reset (and kept at the next load); its empty state. */
public class AlertsTest extends AppTestBase {

    @Test
    public void alertsFromTheMenuResetTheBadge() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        // Three is the unread count for this user at ev-summit before the alerts are opened.
        assertEquals(3, alertsBadge(home));

        assertTrue(openMenu(home, MenuType.Type.ALERTS) instanceof AlertsFragment);
        waitUntil("the alerts", () -> visibleTexts(home).contains("Coffee is served in the foyer."));
        List<String> texts = visibleTexts(home);
        // newest first
        assertTrue(texts.toString(), texts.indexOf("Coffee is served in the foyer.") < texts.indexOf("The keynote starts in 10 minutes.")
                && texts.indexOf("The keynote starts in 10 minutes.") < texts.indexOf("Doors open at 8:30."));
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.emb_title_notifications)));
        assertEquals(0, alertsBadge(home));
        assertEquals(0, AttendeeManager.getInstance().getAttendee().getUnreadNotificationsCount());
        // the next load of the event keeps them read
        assertEquals(0, alertsBadge(enterEvent("ev-summit")));
    }

    @Test
    public void noAlertsShowsEmptyState() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-expo");
        openMenu(home, MenuType.Type.ALERTS);
        waitUntil("the empty state", () -> visibleTexts(home).containsAll(Arrays.asList(
                home.getString(R.string.emb_notifications_empty_title), home.getString(R.string.emb_notifications_empty_description))));
    }

    /** The unread count on the drawer's alerts entry. */
    private static int alertsBadge(NavigationMenuActivity home) {
        // This walks every adapter item rather than only visible rows. Items that are not a
        // MenuItemModel, or that are of another menu type, are skipped.
        ListView entries = home.findViewById(R.id.emb_left_drawer_list);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            Object entry = entries.getAdapter().getItem(i);
            if (entry instanceof MenuItemModel && ((MenuItemModel) entry).getMenuItem().getType() == MenuType.Type.ALERTS) {
                return ((MenuItemModel) entry).getNotifications();
            }
        }
        throw new AssertionError("no alerts entry");
    }
}
