/*
 * Drives the event list screen under Robolectric against a local backend server. Each test starts
 * EventListActivity from the same intent the app builds, waits for the recycler's cards, then taps
 * a card or enters an event code. It then checks which activity or intent follows and which event
 * ends up selected. The helpers read the data-bound ListScreenBinding from the activity's content
 * view. Cards are looked up through the recycler's attached children, so only laid-out rows count,
 * and the tall screen qualifier keeps all four cards attached. The tests that change the shared
 * app id or stop the server put them back before finishing.
 */
package com.dorderix.app.event;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.event.EmailValidationActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.databinding.ListScreenBinding;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.stubs.server.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose or switch the event on the event list. The tall screen lays out every card. */
@Config(qualifiers = "h1200dp")
public class EventListTest extends AppTestBase {

    @Test
    public void listShowsTheEventsAndATapEntersOneOrOpensTheOtherAppsStore() {
        EventListActivity list = start(EventListActivity.class, listIntent(false));
        ListScreenBinding screen = binding(list);
        // Four cards is the full list an anonymous user gets, so the wait ends only once the whole
        // list is bound, not after the first row.
        waitUntil("the event list", () -> cards(screen).size() == 4);

        // ongoing, then upcoming, then finished; the private event is not listed for an anonymous user
        assertEquals(Arrays.asList("DordeRix Summit", "DordeRix Expo", "Other App Conference", "Winter Meetup"), titles(screen));

        // A card for another app's event does not enter it. It starts a view intent for that app's
        // store page, read here from the shadow's next started activity.
        card(screen, "Other App Conference").performClick();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.otherevents", store.getDataString());

        card(screen, "DordeRix Summit").performClick();
        // Tapping an in-app event leads to NavigationMenuActivity. The choice must be both
        // persisted in SessionPreferences and loaded into EventManager, and the home screen shows
        // its title.
        NavigationMenuActivity home = (NavigationMenuActivity) next(list);
        assertEquals("ev-summit", SessionPreferences.getInstance().getSelectedEvent());
        assertEquals("DordeRix Summit", EventManager.getInstance().getEvent().getTitle());
        assertTrue(visibleTexts(home).contains("DordeRix Summit"));
    }

    @Test
    public void eventCodeAsksForEmailValidationOrEntersTheEvent() {
        EventListActivity list = start(EventListActivity.class, listIntent(false));
        // With no user logged in, a valid code goes to email validation first, carrying the event
        // id and the code as typed in its extras.
        enterCode(list, "PARTNER24");
        Intent validation = startedIntent(list);
        assertEquals(EmailValidationActivity.class.getName(), validation.getComponent().getClassName());
        assertEquals("ev-partner", validation.getStringExtra("event_id_extra"));
        assertEquals("PARTNER24", validation.getStringExtra("event_code_extra"));

        logIn("ana@dorderix.test", "ana-pass-1");
        list = start(EventListActivity.class, listIntent(false));
        // The code is typed in lower case here but still enters the event, so the test requires
        // code matching to ignore case once logged in.
        enterCode(list, "partner24");
        assertTrue(next(list) instanceof NavigationMenuActivity);
        assertEquals("ev-partner", SessionPreferences.getInstance().getSelectedEvent());
    }

    @Test
    public void theOnlyEventIsEnteredDirectlyUnlessTheListIsAskedFor() {
        ConfigManager config = ConfigManager.getInstance();
        String appId = config.getAppId();
        // ConfigManager is shared through getInstance, so switching the app id to "solo" changes
        // what every later request sees. The finally block puts the saved app id back even when an
        // assertion fails.
        config.setApiConfig(config.getBaseUrl(), "solo", config.getVersionToken());
        try {
            // the drawer's "switch event" asks for the list: it stays
            EventListActivity asked = start(EventListActivity.class, listIntent(true));
            waitUntil("the solo event", () -> titles(binding(asked)).contains("Solo Day"));
            // Waiting 500 ms gives any automatic forwarding time to run. Without it, the null
            // check below could pass only because nothing had run yet.
            idle(500);
            assertNull(shadowOf(asked).getNextStartedActivity());

            EventListActivity list = start(EventListActivity.class, listIntent(false));
            // Without the force-refresh flag, a list holding a single event forwards straight to
            // the home screen and stores that event as selected.
            assertTrue(next(list) instanceof NavigationMenuActivity);
            assertEquals("ev-solo", SessionPreferences.getInstance().getSelectedEvent());
        } finally {
            config.setApiConfig(config.getBaseUrl(), appId, config.getVersionToken());
        }
    }

    @Test
    public void noConnectionOffersARetryAndAnUnknownCodeIsNotFound() {
        // The port is saved before stopping the server, so the restarted one listens where the app
        // still sends its requests. The backend field is reassigned to the new instance.
        int port = backendPort();
        BackendServer.stop();
        EventListActivity list = start(EventListActivity.class, listIntent(false));
        ListScreenBinding screen = binding(list);
        // rootLayout is the connection error view; clicking it later is the retry that reloads the
        // list.
        waitUntil("the connection error", () -> screen.rootLayout.isShown());
        assertTrue(visibleTexts(list).contains("No internet connection."));

        backend = BackendServer.start(port);
        screen.rootLayout.performClick();
        waitUntil("the event list", () -> cards(screen).size() == 4);
        assertTrue(!screen.rootLayout.isShown());

        enterCode(list, "NOPE");
        // A code that matches no event reports "Event not found." in a dialog rather than starting
        // another screen.
        assertTrue(dialogTexts().contains("Event not found."));
    }

    // ---------------------------------------------------------------- helpers

    /** The intent EventListActivity.startEventList builds. */
    private static Intent listIntent(boolean forceRefresh) {
        // forceRefresh true mimics the drawer's switch-event entry, which keeps the list open even
        // when there is only one event.
        return new Intent(RuntimeEnvironment.getApplication(), EventListActivity.class).putExtra("force_refresh_extra", forceRefresh);
    }

    private static ListScreenBinding binding(Activity list) {
        // The first child of android.R.id.content is the root of the inflated layout;
        // DataBindingUtil.getBinding returns the binding attached to that root.
        return DataBindingUtil.getBinding(((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Taps "Have an event code?", types the code in the field that appears and presses "done". */
    private static void enterCode(EventListActivity list, String code) {
        ListScreenBinding screen = binding(list);
        // The footer container appears only after the list has loaded, and its first child is the
        // code button.
        waitUntil("the event code footer", () -> screen.container.isShown());
        View codeButton = screen.container.getChildAt(0);
        assertTrue(texts(codeButton).contains("Have an event code?"));
        codeButton.performClick();
        // The short idle lets the button swap itself for the code field before checking that the
        // field is shown and the button is hidden.
        idle(100);
        assertTrue(screen.searchEdit.isShown() && !codeButton.isShown());
        screen.searchEdit.setText(code);
        // Calling onEditorAction with IME_ACTION_DONE runs the same handler as the keyboard's done
        // key.
        screen.searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static List<View> cards(ListScreenBinding screen) {
        List<View> cards = new ArrayList<>();
        // Only children attached to the recycler are collected, not every adapter item, so rows
        // scrolled out of view are not seen.
        for (int i = 0; i < screen.recycler.getChildCount(); i++) {
            cards.add(screen.recycler.getChildAt(i));
        }
        return cards;
    }

    private static List<String> titles(ListScreenBinding screen) {
        List<String> titles = new ArrayList<>();
        for (View card : cards(screen)) {
            // The first text found in a card is taken as its title, so this relies on texts()
            // returning the title before any other text on the card.
            titles.add(texts(card).get(0));
        }
        return titles;
    }

    private static View card(ListScreenBinding screen, String title) {
        for (View card : cards(screen)) {
            if (texts(card).contains(title)) {
                return card;
            }
        }
        // An AssertionError naming the title fails the test clearly, rather than returning null to
        // the caller.
        throw new AssertionError("no card " + title);
    }
}
