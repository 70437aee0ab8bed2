/*
 * Exercises the app's Firebase messaging service by calling it directly, as FCM would, with tokens
 * through onNewToken and messages through onMessageReceived. One test checks that a new token is
 * stored and registered with the backend. In the same test, an alert while the home shows raises
 * an in-app banner and an unread count, not a system notification. A second test checks that a
 * chat message with no home open posts a system notification whose tap leads through the landing
 * and splash screens to the home. A third test checks that pushes while logged out or for another
 * event change nothing.
 */
package com.dorderix.app.device;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.alerts.NotificationsLandingActivity;
import com.dorderix.app.activities.splash.AuthenticationSplashActivity;
import com.dorderix.app.fragments.alerts.AlertsFragment;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.firebase.PushNotificationMessagingService;
import com.dorderix.app.views.generic_dialogs.InAppNotificationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dorderix.app.device.BeaconTestBase.notificationTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service (not rebuilt) is created as Android does, and handed tokens and messages as FCM would. */
public class PushNotificationsTest extends AppTestBase {

    /**
     * Initialised per test instance, so each test starts with a freshly created service.
     */
    private final PushNotificationMessagingService service = Robolectric.setupService(PushNotificationMessagingService.class);

    /** A push as the backend sends it: the text, and the JSON "data" with its type and arguments. */
    private void push(String message, String type, String eventId) {
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        // The "data" value is a JSON string, not a nested map. Its type selects alert or chat
        // handling, and the third test shows that an args.eventId other than the current event is
        // dropped.
        data.put("data", "{\"type\":\"" + type + "\",\"args\":{\"eventId\":\"" + eventId
                + "\",\"userId\":\"u-bruno\",\"messageId\":\"\",\"notificationId\":\"al-9\"}}");
        service.onMessageReceived(new RemoteMessage("fcm-sender", data));
        // Lets work the service posted to the main thread, such as the banner and counters, run
        // before anything is asserted.
        idle(100);
    }

    @Test
    public void tokenIsRegisteredAndAnAlertShowsABannerThatOpensTheAlerts() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");

        // The token is stored at once, but sending it to the backend is asynchronous, hence the
        // wait below.
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", SessionPreferences.getInstance().getGcmDeviceToken());
        waitUntil("the token registered", () -> backend.deviceTokens().size() == 1
                && backend.deviceTokens().get(0).get("token").getAsString().equals("fcm-token-1"));
        JsonObject device = backend.deviceTokens().get(0);
        assertEquals("android", device.get("platform").getAsString());
        assertEquals("u-ana", device.get("userId").getAsString());

        // The count is read first so the check proves exactly one increment, whatever the fixture
        // starts with.
        int unread = AttendeeManager.getInstance().getAttendee().getUnreadNotificationsCount();
        push("The keynote moved to Room B.", "notification", "ev-summit");
        assertEquals(unread + 1, AttendeeManager.getInstance().getAttendee().getUnreadNotificationsCount());
        assertTrue(visibleTexts(home).contains("The keynote moved to Room B."));
        // With the home in front, the alert becomes only an in-app banner; no system notification
        // is posted.
        assertEquals(List.of(), notificationTexts());

        InAppNotificationView banner = home.getUiManager().getInAppNotificationView();
        banner.performClick();
        // Tapping the banner switches the home to the alerts fragment and hides the banner.
        waitUntil("the alerts", () -> home.getCurrentFragment() instanceof AlertsFragment);
        assertFalse(banner.isShown());
    }

    @Test
    public void messageWithTheAppClosedPostsANotificationThatOpensTheApp() {
        logIn("ana@dorderix.test", "ana-pass-1");
        chooseEvent("ev-summit");
        // The chat-message counter is kept apart from the alert counter used in the first test.
        int unread = AttendeeManager.getInstance().getAttendee().getUnreadMessagesCount();

        push("Hi Ana, see you at the keynote?", "message", "ev-summit");
        assertEquals(List.of("Message: Hi Ana, see you at the keynote?"), notificationTexts());
        assertEquals(unread + 1, AttendeeManager.getInstance().getAttendee().getUnreadMessagesCount());

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // contentIntent is a PendingIntent; the shadow exposes the Intent it wraps, which is then
        // started by hand.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationsLandingActivity.class.getName(), tap.getComponent().getClassName());
        Activity landing = start(NotificationsLandingActivity.class, tap);
        // next returns the activity that the given one started, so the tap leads through landing,
        // then splash, then home.
        Activity splash = next(landing);
        assertTrue(splash instanceof AuthenticationSplashActivity);
        assertTrue(next(splash) instanceof NavigationMenuActivity);
    }

    @Test
    public void pushesLoggedOutOrForAnotherEventAreDropped() {
        // The token arrives before login: it is stored but not yet sent.
        service.onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", SessionPreferences.getInstance().getGcmDeviceToken());
        // Dropped, because no one is logged in.
        push("Logged out", "notification", "ev-summit");

        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        int unread = AttendeeManager.getInstance().getAttendee().getUnreadNotificationsCount();
        // The eventId differs from the event entered above.
        push("For another event", "notification", "ev-partner");

        assertEquals(unread, AttendeeManager.getInstance().getAttendee().getUnreadNotificationsCount());
        assertFalse(visibleTexts(home).contains("For another event"));
        assertEquals(List.of(), notificationTexts());
        // only the home's registration (of the stored token), none while logged out
        assertEquals(1, backend.deviceTokens().size());
        // The one registration carries the token stored while logged out, sent once the home was
        // entered.
        assertEquals("fcm-token-2", backend.deviceTokens().get(0).get("token").getAsString());
    }
}
