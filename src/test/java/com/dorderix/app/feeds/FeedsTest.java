/*
 * Robolectric tests of the social, news and combined timeline feeds and of the feed home screen,
 * run against the backend's stored event data. Most tests log in, enter an event, open a feed from
 * the drawer and then act on rows found by caption. Activities started for results (post creation,
 * post detail) are launched by hand from the intent the feed started, and their results are passed
 * back to the home activity. Assertions check both the UI texts and the backend's stored posts,
 * which post() searches by caption. The static external storage directory is set before every
 * test.
 */
package com.dorderix.app.feeds;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.activities.timeline.SocialFeedCreateActivity;
import com.dorderix.app.activities.timeline.TimelinePostDetailActivity;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.home.EventHomeTimelineFragment;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.dorderix.stubs.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The social, news and combined feeds, posting, likes, caption edit and delete; the feed home. */
public class FeedsTest extends AppTestBase {

    /**
     * Set by openSocialFeed and used by typePost and postMenu, so those helpers need a prior
     * openSocialFeed call.
     */
    private NavigationMenuActivity home;
    private NavigationFragment feed;
    private RecyclerView list;

    /** One external storage for the whole run, as on a device: PhotoPickerActivity keeps its images path in a static. */
    private static final Path EXTERNAL = createExternal();

    /**
     * Creates the directory once in the static initializer; the checked IOException is rethrown
     * unchecked because a field initializer cannot declare it.
     */
    private static Path createExternal() {
        try {
            return Files.createTempDirectory("feeds-external");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void keepExternalStorage() {
        // Reapplied before each test so that every test sees the same directory.
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL);
    }

    /** Logs in (unless email is null), enters ev-summit and opens its social feed from the drawer. */
    private void openSocialFeed(String email, String password) {
        if (email != null) {
            logIn(email, password);
        }
        home = enterEvent("ev-summit");
        feed = openMenu(home, MenuType.Type.SOCIAL_FEED);
        waitUntil("the social feed", () -> visibleTexts(home).contains("Who is joining the panel?"));
        // The list is looked up inside the feed fragment's own view, not in the whole activity.
        list = feed.getView().findViewById(R.id.timeline_RecyclerView);
    }

    /**
     * Fills the toolbar's text field and taps its send button; the outcome depends on the user:
     * guest, incomplete profile or complete profile.
     */
    private void typePost(String text) {
        ((EditText) feed.getView().findViewById(R.id.socialfeed_post_toolbar_EditTextPlus)).setText(text);
        feed.getView().findViewById(R.id.socialfeed_post_toolbar_btn_LinearLayout).performClick();
    }

    @Test
    public void postTextAndLikeIt() {
        openSocialFeed("ana@dorderix.test", "ana-pass-1");
        // Records each insertion as "start+count", for example "0+1" for one row inserted at
        // position 0.
        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        typePost("Hello from the summit");
        waitUntil("the new post", () -> post("ev-summit", "Hello from the summit") != null);
        waitUntil("the post in the feed", () -> row(list, "Hello from the summit") != null);
        // the new post is inserted on top of the rows shown
        assertEquals(Collections.singletonList("0+1"), inserted);
        // The stored author is the logged-in user's id, so the post was sent with the session's
        // identity.
        assertEquals("u-ana", post("ev-summit", "Hello from the summit").get("author").getAsString());

        row(list, "Hello from the summit").findViewById(R.id.row_timeline_post_like_LinearLayout).performClick();
        waitUntil("the like", () -> post("ev-summit", "Hello from the summit").getAsJsonArray("likes").size() == 1);
        waitUntil("the count", () -> texts(row(list, "Hello from the summit")).contains("1 like"));
        // The count text must appear exactly once in the row, which catches a duplicated like
        // label.
        assertEquals(1, Collections.frequency(texts(row(list, "Hello from the summit")), "1 like"));

        // The same button toggles, so a second click removes the like and the count returns to "0
        // likes".
        row(list, "Hello from the summit").findViewById(R.id.row_timeline_post_like_LinearLayout).performClick();
        waitUntil("the unlike", () -> post("ev-summit", "Hello from the summit").getAsJsonArray("likes").size() == 0);
        waitUntil("the count", () -> texts(row(list, "Hello from the summit")).contains("0 likes"));
    }

    @Test
    public void postPhotoFromCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a camera activity that answers ACTION_IMAGE_CAPTURE in the default category,
        // so the app finds a handler for its capture intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        openSocialFeed("ana@dorderix.test", "ana-pass-1");

        feed.getView().findViewById(R.id.socialfeed_post_toolbar_media_LinearLayout).performClick();
        Intent createIntent = startedIntent(home);
        // Robolectric does not launch started activities, so the create screen is started from the
        // intent the feed sent.
        Activity create = start(SocialFeedCreateActivity.class, createIntent);
        create.findViewById(R.id.rlTakePhoto).performClick();
        Intent cameraIntent = startedIntent(create);
        // the camera app writes the photo where the app asked
        byte[] photo = FeedsTest.class.getResourceAsStream("/backend/files/post.png").readAllBytes();
        // The app names the target file in the "camera_url" extra; the test writes the photo
        // there, as a camera app would.
        File file = new File(cameraIntent.getStringExtra("camera_url"));
        // The parent directory under the temporary external storage may not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), photo);
        // Delivers RESULT_OK for the capture intent, so the create screen picks up the file just
        // written.
        shadowOf(create).receiveResult(cameraIntent, Activity.RESULT_OK, null);
        ((EditText) create.findViewById(R.id.emb_edit_text_post)).setText("Our stand");
        create.findViewById(R.id.emb_button).performClick();
        // The create screen finishes only after the post has been sent.
        waitUntil("the post sent", create::isFinishing);

        JsonObject post = post("ev-summit", "Our stand");
        String image = post.getAsJsonArray("images").get(0).getAsString();
        // The stored image URL is cut after "/files/", for example ".../files/abc.png" gives
        // "abc.png", and the uploaded bytes must equal the photo.
        assertArrayEquals(photo, backend.upload(image.substring(image.indexOf("/files/") + "/files/".length())));
        ShadowActivity created = shadowOf(create);
        // Forwards the create screen's result to the home activity, which must then show the new
        // post.
        shadowOf(home).receiveResult(createIntent, created.getResultCode(), created.getResultIntent());
        waitUntil("the post in the feed", () -> visibleTexts(home).contains("Our stand"));
    }

    @Test
    public void editAndDeleteOwnPost() throws Exception {
        openSocialFeed("ana@dorderix.test", "ana-pass-1");
        // The row's tools button opens the own-post popup, read through reflection because no
        // reference to it is kept.
        row(list, "Looking forward to the workshop.").findViewById(R.id.activity_timeline_post_detail_post_tools_imageButton).performClick();
        postMenu().getMenu().performIdentifierAction(R.id.menu_post_edit, 0);
        Intent detailIntent = startedIntent(home);
        Activity detail = start(TimelinePostDetailActivity.class, detailIntent);
        ((EditText) detail.findViewById(R.id.activity_timeline_post_detail_description_edit_EditTextPlus)).setText("See you at the workshop!");
        detail.findViewById(R.id.activity_timeline_post_detail_edit_footer_LinearLayout).performClick();
        waitUntil("the edit sent", detail::isFinishing);
        // The edited post keeps its id "post-2", so the edit changed the stored post instead of
        // adding a new one.
        assertEquals("post-2", post("ev-summit", "See you at the workshop!").get("id").getAsString());
        // Even with a cancelled result, the feed must reload and show the new caption.
        shadowOf(home).receiveResult(detailIntent, Activity.RESULT_CANCELED, null);
        waitUntil("the reloaded feed", () -> visibleTexts(home).contains("See you at the workshop!"));

        row(list, "See you at the workshop!").findViewById(R.id.activity_timeline_post_detail_post_tools_imageButton).performClick();
        postMenu().getMenu().performIdentifierAction(R.id.menu_post_delete, 0);
        // The stored post must disappear before the row is checked, so the feed is judged after
        // the delete has reached the backend.
        waitUntil("the post deleted", () -> post("ev-summit", "See you at the workshop!") == null);
        waitUntil("the reloaded feed", () -> !visibleTexts(home).contains("See you at the workshop!"));
    }

    @Test
    public void newsAndTimelineWithBookmarks() {
        logIn("ana@dorderix.test", "ana-pass-1");
        home = enterEvent("ev-summit");
        waitUntil("the ongoing sessions", () -> visibleTexts(home).contains("Live: building event apps"));
        // Bookmarks the ongoing session; the timeline later shows it as a local reminder.
        home.findViewById(R.id.rlBookmark).performClick();

        openMenu(home, MenuType.Type.NEWS_FEED);
        waitUntil("the news", () -> visibleTexts(home).containsAll(Arrays.asList("Lunch at 12:30", "Welcome to the summit")));

        openMenu(home, MenuType.Type.TIMELINE_FEED);
        waitUntil("the timeline", () -> visibleTexts(home).contains("Coffee is served in the foyer."));
        List<String> texts = visibleTexts(home);
        // alert, the local bookmark's reminder, then a post
        assertTrue(texts.toString(), texts.indexOf("Coffee is served in the foyer.") < texts.indexOf("Live: building event apps"));
        assertTrue(texts.toString(), texts.indexOf("Live: building event apps") < texts.indexOf("Who is joining the panel?"));
    }

    @Test
    public void feedHomeShowsTimelineAndLikes() {
        logIn("ana@dorderix.test", "ana-pass-1");
        home = enterEvent("ev-partner");
        waitUntil("the home feed", () -> visibleTexts(home).containsAll(Arrays.asList(
                "See you at Partner Day.", "Partner Day agenda is out.", "Invitations sent")));
        // Entering "ev-partner" opens the home timeline fragment directly instead of a drawer
        // feed.
        assertTrue(home.getCurrentFragment() instanceof EventHomeTimelineFragment);

        // findViewById returns the first like button in the hierarchy, which the next wait ties to
        // the post "See you at Partner Day.".
        home.findViewById(R.id.row_timeline_post_like_LinearLayout).performClick();
        waitUntil("the like", () -> post("ev-partner", "See you at Partner Day.").getAsJsonArray("likes").size() == 1);
        waitUntil("the count", () -> visibleTexts(home).contains("1 like"));
    }

    @Test
    public void postAsGuestOpensLogin() {
        openSocialFeed(null, null);
        typePost("Hello");
        // A guest's post does not get sent: the feed starts LoginActivity for a result instead.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login request code must be 2002 as shown.
        assertEquals(2002, login.requestCode);
    }

    @Test
    public void incompleteProfileGetsPrompt() {
        openSocialFeed("eva@dorderix.test", "eva-pass-1");
        typePost("Hello");
        // The prompt text comes from the app's string resource, so the check still holds if the
        // wording changes.
        waitUntil("the prompt", () -> visibleTexts(home).contains(home.getString(R.string.emb_social_feed_profile_incomplete_invalid)));
        // The dialog's action button leads to profile editing.
        home.findViewById(R.id.dialogs_generic_action).performClick();
        assertEquals(EditProfileActivity.class.getName(), startedIntent(home).getComponent().getClassName());
        // Nothing is stored after the prompt, so the post was never sent.
        assertNull(post("ev-summit", "Hello"));
    }

    @Test
    public void emptyPostShowsToast() {
        openSocialFeed("ana@dorderix.test", "ana-pass-1");
        feed.getView().findViewById(R.id.socialfeed_post_toolbar_media_LinearLayout).performClick();
        Activity create = start(SocialFeedCreateActivity.class, startedIntent(home));
        create.findViewById(R.id.emb_button).performClick();
        // An empty post only shows the toast and does not send.
        assertEquals(create.getString(R.string.emb_social_feed_invalid), ShadowToast.getTextOfLatestToast());
        // Gives any delayed finish time to happen before asserting the screen is still open.
        idle(300);
        assertFalse(create.isFinishing());
        // The event's post count stays at 3, so no request stored a post.
        assertEquals(3, backend.eventData("ev-summit").getAsJsonArray("posts").size());
    }

    /** Sharing from the detail of a post with an image asks for the storage first, to store the loaded image. */
    @Test
    public void sharingAPostWithImageAsksForStorage() {
        openSocialFeed("ana@dorderix.test", "ana-pass-1");
        // Scrolls to the last row so that the row with the image gets bound and becomes findable.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the post with an image", () -> row(list, "Great keynote!") != null);
        row(list, "Great keynote!").findViewById(R.id.row_timeline_post_image_container_FrameLayout).performClick();
        Activity detail = start(TimelinePostDetailActivity.class, startedIntent(home));
        ImageView image = detail.findViewById(R.id.timeline_post_detail_ImageView);
        // Waits for the image to load, because the share path stores the loaded image.
        waitUntil("the post image", () -> image.getDrawable() != null);
        detail.findViewById(R.id.view_timeline_post_detail_btn_share_LinearLayout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // A null request means the share went ahead without asking for storage.
        assertNotNull("no storage request: shared without the image", asked);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
    }

    /** The stand-in's stored post of the event with that caption, or null. */
    private static JsonObject post(String eventId, String caption) {
        // Linear scan of the event's stored posts; the first caption match wins and null means
        // none, which the waits above rely on.
        for (JsonElement e : BackendServer.store().eventData(eventId).getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("caption").getAsString().equals(caption)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The own-post menu that the row's edit button opened (a support PopupMenu: Robolectric keeps no reference). */
    private PopupMenu postMenu() throws Exception {
        // getDeclaredField only searches the fragment's runtime class, so the "popupMenu" field
        // must be declared there and not in a superclass.
        Field popup = feed.getClass().getDeclaredField("popupMenu");
        popup.setAccessible(true);
        return (PopupMenu) popup.get(feed);
    }
}
