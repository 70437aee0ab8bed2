/*
 * Covers the forums list and forum threads for ev-summit against a local backend. It tests
 * requesting access, a paged thread, posting with truncation, and the error screens for an
 * invite-only forum and a removed one. It also covers the login and profile gates. openForums
 * leaves home and the forums recycler in fields, and openForum taps a row by position. Rows 0, 1
 * and 2 are taken to be General, Speakers lounge and Startups, and forum() reads the stored forum
 * at the same index.
 */
package com.dorderix.app.messages;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forums from the menu, requesting access, a forum's posts and posting. */
public class ForumsTest extends AppTestBase {

    private NavigationMenuActivity home;
    private RecyclerView forums;

    /** Logs in, opens the forums from the menu and waits for General, Speakers lounge (invite) and Startups (request). */
    private void openForums(String email, String password) {
        logIn(email, password);
        home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.FORUMS);
        forums = home.findViewById(R.id.view_RecyclerView);
        // Three attached children means every forum row is laid out and can be tapped by index.
        waitUntil("the forums", () -> forums.getChildCount() == 3);
    }

    private Activity openForum(int row) {
        forums.getChildAt(row).performClick();
        return next(home);
    }

    @Test
    public void requestAccessThenReadAndPost() {
        openForums("ana@dorderix.test", "ana-pass-1");
        assertTrue(visibleTexts(home).containsAll(List.of("General", "Speakers lounge", "Startups", string(R.string.emb_forum_request_access))));

        // Startups takes requests: the request is stored and the row shows it; a second one is refused
        forums.getChildAt(2).performClick();
        waitUntil("request sent", () -> dialogTexts().contains(string(R.string.emb_forum_request_dialog_message)));
        // The first entry of the forum's requestees array must be the logged-in user's id.
        assertEquals("u-ana", forum(2).getAsJsonArray("requestees").get(0).getAsString());
        assertTrue(visibleTexts(home).contains(string(R.string.emb_forum_requested)));
        // After the request, the forums list must not be replaced by the empty state.
        assertFalse(visibleTexts(home).contains(string(R.string.dialogs_empty_default_title)));
        ShadowDialog.getLatestDialog().dismiss();
        forums.getChildAt(2).performClick();
        // A second tap on a forum already requested shows the already-requested message instead of
        // sending again.
        assertTrue(dialogTexts().contains(string(R.string.emb_forum_already_requested)));
        ShadowDialog.getLatestDialog().dismiss();

        // General: the newest ten posts first, the older one when scrolled down
        Activity thread = openForum(0);
        RecyclerView posts = thread.findViewById(R.id.activity_forum_thread_RecyclerView);
        // The adapter can be null until the first load. The first page holds ten posts, and
        // scrolling brings the eleventh.
        waitUntil("the posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        assertTrue(visibleTexts(thread).contains("The live session has started."));
        // Scrolling 5000 pixels reaches the bottom of the list, which is what loads the older
        // page.
        posts.scrollBy(0, 5000);
        waitUntil("the older page", () -> posts.getAdapter().getItemCount() == 11);

        // a post keeps its first 280 characters, is stored and shows on top
        EditText text = thread.findViewById(R.id.activity_forum_thread_toolbar_post_EditTextPlus);
        // "Hello forum " is 12 characters and 300 x's follow, 312 in all. Only the first 280, the
        // prefix and 268 x's, must be stored.
        text.setText("Hello forum " + "x".repeat(300));
        thread.findViewById(R.id.activity_forum_thread_toolbar_post_btn_LinearLayout).performClick();
        waitUntil("the post", () -> posts.getAdapter().getItemCount() == 12);
        JsonArray stored = backend.eventData("ev-summit").getAsJsonArray("forumMessages");
        // The new post is the last element of the event's forumMessages array.
        JsonObject post = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(("Hello forum " + "x".repeat(300)).substring(0, 280), post.get("message").getAsString());
        assertEquals(List.of("f-general", "u-ana"), List.of(post.get("forumId").getAsString(), post.get("author").getAsString()));
        // The list is scrolled back to the top and given time to bind before checking that the new
        // post shows first.
        posts.scrollToPosition(0);
        idle(100);
        assertTrue(visibleTexts(thread).contains(post.get("message").getAsString()));
    }

    @Test
    public void closedOrMissingForumsShowTheError() {
        openForums("ana@dorderix.test", "ana-pass-1");
        Activity invite = openForum(1);
        waitUntil("access denied", () -> visibleTexts(invite).contains(string(R.string.emb_forum_access_denied)));

        // General is removed from the backend after its row was loaded, so opening it must show
        // the not-found error.
        backend.removeForum("ev-summit", "f-general");
        Activity gone = openForum(0);
        waitUntil("not found", () -> visibleTexts(gone).contains(string(R.string.emb_forum_not_found)));
    }

    @Test
    public void incompleteProfileCannotPost() {
        openForums("eva@dorderix.test", "eva-pass-1");
        Activity thread = openForum(0);
        RecyclerView posts = thread.findViewById(R.id.activity_forum_thread_RecyclerView);
        waitUntil("the posts", () -> posts.getAdapter() != null);
        ((EditText) thread.findViewById(R.id.activity_forum_thread_toolbar_post_EditTextPlus)).setText("Hi all");
        thread.findViewById(R.id.activity_forum_thread_toolbar_post_btn_LinearLayout).performClick();
        assertTrue(visibleTexts(thread).contains(string(R.string.emb_social_feed_profile_incomplete_invalid)));
        thread.findViewById(R.id.dialogs_generic_action).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(thread).getNextStartedActivity().getComponent().getClassName());
        idle(500);
        // Thirteen is the seeded number of messages, so after the 500 ms wait an unchanged count
        // shows that nothing was posted.
        assertEquals(13, backend.eventData("ev-summit").getAsJsonArray("forumMessages").size());
    }

    @Test
    public void loggedOutIsAskedToLogIn() {
        home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.FORUMS);
        assertTrue(dialogTexts().contains(string(R.string.emb_authentication_request)));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private JsonObject forum(int index) {
        return backend.eventData("ev-summit").getAsJsonArray("forums").get(index).getAsJsonObject();
    }
}
