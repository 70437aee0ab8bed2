/*
 * Checks the event's attendee list and what hangs off it: the search screen filtering by company,
 * an attendee's detail with its send-message button, the anonymous and incomplete-profile states,
 * and opening a detail from a feed post's author. Most checks read the texts on screen. For
 * screens the taps start, the tests check the started intents rather than always running those
 * activities.
 */
package com.dorderix.app.people;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event's attendees, an attendee's detail with "send message", the search, a feed author's detail. */
public class AttendeesTest extends PeopleTestBase {

    /**
     * Does not log in, so each caller either logs in first or tests the anonymous state.
     */
    private NavigationMenuActivity openAttendees() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.ATTENDEES);
        return home;
    }

    @Test
    public void attendeesListSearchAndDetailWithSendMessage() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = openAttendees();
        waitUntil("the attendees", () -> visibleTexts(home).contains("Dario Reis"));
        List<String> texts = visibleTexts(home);
        assertTrue(texts.containsAll(Arrays.asList("Bruno Costa", "Developer", "Acme", "Globex", "Eva Lopes")));
        // The logged-in user is left out of the list.
        assertFalse(texts.contains("Ana Silva"));

        home.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        Activity search = next(home);
        ((EditText) search.findViewById(R.id.view_person_list_toolbar_EditTextPlus)).setText("globex");
        // The lowercase query "globex" must drop the Acme row and keep the Globex one, so the
        // filter has to ignore case.
        waitUntil("the filter", () -> !visibleTexts(search).contains("Bruno Costa"));
        assertTrue(visibleTexts(search).contains("Dario Reis"));

        ((RecyclerView) home.findViewById(R.id.view_RecyclerView)).getChildAt(0).performClick();
        // The tap is on the first row of the home list, not of the search screen, which opens the
        // first attendee's detail.
        Activity detail = next(home);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Bruno Costa", "Developer", "Acme", "Android and iOS.",
                "https://example.org/bruno", "Send message")));
        detail.findViewById(R.id.activity_person_attendee_msg_ButtonMaskWrapper).findViewById(R.id.rlInnerContainer).performClick();
        // The send-message button is checked through the intent it starts; SendMessageActivity is
        // not run.
        Intent message = shadowOf(detail).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), message.getComponent().getClassName());
        // The recipient travels as an Attendee parcelable under the "attendee" extra.
        assertEquals("u-bruno", message.<Attendee>getParcelableExtra("attendee").getId());
    }

    @Test
    public void withoutProfileOrWithAnIncompleteOneTheListAsksForIt() {
        // not logged in: the "no profile" state, whose button opens the login
        NavigationMenuActivity anonymous = openAttendees();
        // Without a login the list shows the no-profile description.
        waitUntil("the no-profile state", () -> visibleTexts(anonymous).contains(anonymous.getString(R.string.emb_messages_no_profile_description)));
        anonymous.findViewById(R.id.dialogs_empty_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());
        // Closes the anonymous home before logging in, so the next openAttendees starts from a
        // fresh home.
        anonymous.finish();

        // eva has no headline: the server answers 457, the list stays empty and the prompt offers the profile editor
        logIn("eva@dorderix.test", "eva-pass-1");
        NavigationMenuActivity home = openAttendees();
        waitUntil("the complete-profile prompt", () -> visibleTexts(home).contains(home.getString(R.string.emb_no_attendees_visible_description)));
        // The list must stay empty for the user with an incomplete profile.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.view_RecyclerView)).getChildCount());
        assertTrue(visibleTexts(home).contains(home.getString(R.string.emb_attendees_empty_description_for_empty_headline)));
        home.findViewById(R.id.dialogs_generic_action).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EditProfileActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Only the low 16 bits of the request code are compared, so any higher bits set by the
        // starting component do not affect the check.
        assertEquals(3945, edit.requestCode & 0xffff);
    }

    @Test
    public void aFeedAuthorsTapOpensTheAttendee() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.SOCIAL_FEED);
        waitUntil("Dario's post", () -> visibleTexts(home).contains("Who is joining the panel?"));
        // Walks every post header under the decor view and taps only the one whose texts include
        // the author, so next() yields that author's detail.
        for (View header : views(home.getWindow().getDecorView(), R.id.row_timeline_user_post_header)) {
            if (texts(header).contains("Dario Reis")) {
                header.performClick();
            }
        }
        Activity detail = next(home);
        assertTrue(detail instanceof PersonDetailActivity);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Dario Reis", "Producer", "Globex", "Send message")));
    }
}
