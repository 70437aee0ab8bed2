/*
 * Drives the messaging screens end to end under Robolectric against the test backend. Each test
 * logs in (or stays anonymous), enters an event, opens a menu entry and taps through the
 * activities that next() returns. It then checks both the texts on screen and the JSON the backend
 * stores for the event. Results between activities are handed back by the test with receiveResult,
 * and the thread and inbox counts are only checked after that hand-off. The event starts with 14
 * stored messages, the count the refused sends compare against.
 */
package com.dorderix.app.messages;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.messages.MessageThreadActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inbox from the menu, a thread, reply, delete, and the checks before sending. */
public class MessagesTest extends AppTestBase {

    @Test
    public void inboxThreadReplyAndDelete() {
        // Logging in first gives the inbox an owner with a profile; the test further down that
        // skips this step gets the no-profile state instead.
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.MESSAGES);
        RecyclerView inbox = home.findViewById(R.id.view_RecyclerView);
        // Two rows are expected, each showing the other person, the last message and its unread
        // count (1 and 2).
        waitUntil("the threads", () -> inbox.getChildCount() == 2);
        assertTrue(visibleTexts(home).containsAll(List.of("Dario Reis", "Hello Ana, do you have the agenda?", "1",
                "Bruno Costa", "I am by the coffee.", "2")));

        // Bruno's thread: the newest page, then the older one when scrolled up; a tap on an unread message reads it
        inbox.getChildAt(1).performClick();
        // next(home) yields the activity the inbox tap started; the cast fails if the tap opened
        // anything other than a thread.
        MessageThreadActivity thread = (MessageThreadActivity) next(home);
        RecyclerView messages = thread.findViewById(R.id.emb_thread_messages_list);
        waitUntil("the thread", () -> visibleTexts(thread).contains("I am by the coffee."));
        // The first load holds only the newest page, 10 messages; the older page brings the total
        // to 12.
        assertEquals(10, messages.getAdapter().getItemCount());
        // Position 9 is the newest message of the page, the unread m-12, and tapping it must mark
        // it read in the backend.
        messages.getLayoutManager().findViewByPosition(9).performClick();
        waitUntil("m-12 read", () -> message("m-12").get("isRead").getAsBoolean());
        // Scrolling up far enough to reach the top is what triggers loading the older page.
        messages.scrollBy(0, -5000);
        waitUntil("the older page", () -> messages.getAdapter().getItemCount() == 12);

        // reply: the last message is quoted, the sent one is stored and ends the thread
        thread.findViewById(R.id.rlFloatingButton).findViewById(R.id.rlInnerContainer).performClick();
        // The reply screen quotes the thread's last message.
        Activity send = next(thread);
        assertTrue(visibleTexts(send).contains("I am by the coffee."));
        ((EditText) send.findViewById(R.id.emb_edit_text)).setText("On my way");
        // A successful send finishes the reply screen, which is what the wait below detects.
        send.findViewById(R.id.emb_button).performClick();
        waitUntil("sent", send::isFinishing);
        // The newest stored message must carry the typed text, the logged-in user as sender and
        // the thread's other participant as receiver.
        JsonObject sent = last(backend.eventData("ev-summit").getAsJsonArray("messages"));
        assertEquals(List.of("On my way", "u-ana", "u-bruno"), List.of(sent.get("message").getAsString(),
                sent.get("senderId").getAsString(), sent.get("receiverId").getAsString()));
        // Robolectric does not deliver results between activities, so the reply screen's result is
        // passed to the thread by hand.
        shadowOf(thread).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        idle(100);
        // The 12 loaded messages plus the one just sent give 13.
        assertEquals(13, messages.getAdapter().getItemCount());
        assertTrue(visibleTexts(thread).contains("On my way"));

        // delete it from its menu
        messages.getLayoutManager().findViewByPosition(12).performLongClick();
        // Lets the long press open its popup menu before that menu's window is looked up.
        idle(100);
        // lastWindow() returns the root of the newest window, the popup; find() picks the ListView
        // inside it.
        ListView menu = find(lastWindow(), ListView.class);
        // The first entry of the message menu deletes the message.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // After the delete the thread reloads from its newest page, so the count drops back to 10
        // rather than 12.
        waitUntil("the thread reloaded", () -> messages.getAdapter().getItemCount() == 10);
        // message() returns null once no stored message has that id.
        assertNull(message(sent.get("messageId").getAsString()));
        assertFalse(visibleTexts(thread).contains("On my way"));

        // back in the inbox, Bruno's thread has one unread message left
        thread.onBackPressed();
        // Hands the thread's result to the inbox so the inbox refreshes its unread counts.
        shadowOf(home).receiveResult(thread.getIntent(), shadowOf(thread).getResultCode(), shadowOf(thread).getResultIntent());
        idle(100);
        // The first thread keeps its 1; the second had 2 and one was read by the tap on m-12,
        // leaving 1.
        assertEquals(List.of("1", "1"), unreadBadges(inbox));
    }

    @Test
    public void withoutProfileTheInboxOffersToCreateOne() {
        // No logIn here, so the inbox is opened anonymously.
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.MESSAGES);
        idle(100);
        assertTrue(visibleTexts(home).contains(string(R.string.emb_messages_no_profile_title)));
        home.findViewById(R.id.dialogs_empty_button).performClick();
        // The empty-state button only starts the login screen; the test checks the intent without
        // running that screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incompleteProfileCannotReply() {
        // This user's profile is incomplete, so the reply screen must refuse to send.
        logIn("eva@dorderix.test", "eva-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.MESSAGES);
        RecyclerView inbox = home.findViewById(R.id.view_RecyclerView);
        // This user has exactly one thread.
        waitUntil("the threads", () -> inbox.getChildCount() == 1);
        inbox.getChildAt(0).performClick();
        Activity thread = next(home);
        waitUntil("the thread", () -> visibleTexts(thread).contains("Nice talk yesterday."));
        thread.findViewById(R.id.rlFloatingButton).findViewById(R.id.rlInnerContainer).performClick();
        Activity send = next(thread);
        // The reply screen already shows the incomplete-profile notice before anything is typed.
        assertTrue(visibleTexts(send).contains(string(R.string.emb_message_send_incomplete_description)));

        ((EditText) send.findViewById(R.id.emb_edit_text)).setText("Thanks");
        send.findViewById(R.id.emb_button).performClick();
        // The dialog's action leads to the profile editor instead of sending.
        send.findViewById(R.id.dialogs_generic_action).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        idle(500);
        // Still the original 14: nothing was stored for the refused reply.
        assertEquals(14, backend.eventData("ev-summit").getAsJsonArray("messages").size());
    }

    @Test
    public void fromAnAttendeeEmptyTextIsRefusedAndALongTextSentWhole() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.ATTENDEES);
        RecyclerView attendees = home.findViewById(R.id.view_RecyclerView);
        waitUntil("the attendees", () -> attendees.getChildCount() > 0);
        // The first attendee row is the recipient whose name the send screen shows below.
        attendees.getChildAt(0).performClick();
        PersonDetailActivity detail = (PersonDetailActivity) next(home);
        detail.findViewById(R.id.activity_person_attendee_msg_ButtonMaskWrapper).findViewById(R.id.rlInnerContainer).performClick();
        SendMessageActivity send = (SendMessageActivity) next(detail);
        assertTrue(visibleTexts(send).contains("Bruno Costa"));

        // Sending with an empty text shows the invalid-message toast and must leave the screen
        // open.
        send.findViewById(R.id.emb_button).performClick();
        assertEquals(string(R.string.emb_send_message_invalid), ShadowToast.getTextOfLatestToast());
        idle(500);
        assertFalse(send.isFinishing());
        // The empty send stored nothing, so the count stays at 14.
        assertEquals(14, backend.eventData("ev-summit").getAsJsonArray("messages").size());

        // a message has no 280-character limit: it is sent whole
        String text = "0123456789".repeat(30);
        ((EditText) send.findViewById(R.id.emb_edit_text)).setText(text);
        // The text is "0123456789" repeated 30 times, 300 characters, more than 280; it must be
        // stored unchanged.
        send.findViewById(R.id.emb_button).performClick();
        waitUntil("sent", send::isFinishing);
        assertEquals(text, last(backend.eventData("ev-summit").getAsJsonArray("messages")).get("message").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** The root view of the newest window (a popup menu's, here). */
    @SuppressWarnings("unchecked")
    private static View lastWindow() {
        try {
            // Reads the private mViews list of WindowManagerGlobal, which holds window roots in
            // the order they were added, so the last entry is the newest window.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            return roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, failing the test instead of surfacing
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Linear scan over the event's stored messages; returns null when no messageId matches.
     */
    private JsonObject message(String id) {
        for (JsonElement m : backend.eventData("ev-summit").getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("messageId").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Throws on an empty array, since the index becomes -1.
     */
    private static JsonObject last(com.google.gson.JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }

    /**
     * One entry per visible inbox row in row order, with an empty string where the badge is
     * hidden, so the row count and order both matter to the comparison.
     */
    private static List<String> unreadBadges(RecyclerView inbox) {
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < inbox.getChildCount(); i++) {
            android.widget.TextView badge = inbox.getChildAt(i).findViewById(R.id.row_message_inbox_unread_TextViewPlus);
            badges.add(badge.isShown() ? badge.getText().toString() : "");
        }
        return badges;
    }
}
