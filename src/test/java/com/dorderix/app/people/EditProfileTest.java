/*
 * Exercises the profile editor's save path and its guards. The first test opens the editor from
 * the profile's menu, registers a camera activity and writes the photo bytes to the file path the
 * capture intent carries. It then saves and compares the stored user and the uploaded bytes on the
 * backend, before returning the result to the profile. The other tests start the editor directly
 * with a caller extra and check the dialogs for unsaved changes, a missing name, an incomplete
 * profile and no network.
 */
package com.dorderix.app.people;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.widget.EditText;

import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile editor, pre-filled; save sends the fields and the photo (multipart POST attendees/me). */
public class EditProfileTest extends PeopleTestBase {

    @Test
    public void editedFieldsAndCameraPhotoAreSavedAndShownByTheProfile() throws Exception {
        logIn("ana@dorderix.test", "ana-pass-1");
        Activity profile = openProfile(enterEvent("ev-summit"));
        waitUntil("the profile", () -> visibleTexts(profile).contains("Ana Silva"));
        profileMenu(profile, R.id.menu_profile_edit);
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        // Starts the editor with the very intent the profile sent, so it sees the same extras.
        EditProfileActivity edit = start(EditProfileActivity.class, opened.intent);
        assertEquals("Product designer", field(edit, R.id.etProfessionalHeadline).getText().toString());
        assertEquals("Dorderix", field(edit, R.id.etCompany).getText().toString());

        // a photo from the camera: the camera app writes the picture where the intent asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering this ResolveInfo gives the capture intent an activity to resolve to in the
        // shadow package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The photo choices stay hidden until the change-photo tap.
        assertFalse(visibleTexts(edit).contains(edit.getString(R.string.emb_take_photo)));
        edit.findViewById(R.id.ivChangePhoto).performClick();
        assertTrue(visibleTexts(edit).contains(edit.getString(R.string.emb_take_photo)));
        edit.findViewById(R.id.rlTakePhoto).performClick();
        Intent capture = shadowOf(edit).getNextStartedActivity();
        byte[] photo = resource("backend/files/joao.png");
        // Writes the resource's bytes to the path the intent gives in "camera_url", as a camera
        // app would.
        Files.write(new File(capture.getStringExtra("camera_url")).toPath(), photo);
        // The result data is null, so the editor has to take the picture from that path.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);

        field(edit, R.id.etProfessionalHeadline).setText("Design lead");
        field(edit, R.id.etCompany).setText("Dorderix Labs");
        edit.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        // Saving with an edited headline still brings up the complete-profile dialog; its positive
        // button goes ahead with the save.
        dialog(edit.getString(R.string.emb_edit_profile_complete_profile)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the save", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        JsonObject ana = backend.user("ana@dorderix.test");
        assertEquals("Design lead", ana.get("headline").getAsString());
        assertEquals("Dorderix Labs", ana.get("company").getAsString());
        String photoUrl = ana.get("photoUrl").getAsString();
        // The upload key is the part of photoUrl after "/files/", e.g. "…/files/abc.png" gives
        // "abc.png"; the stored bytes must equal the written photo exactly.
        assertArrayEquals(photo, backend.upload(photoUrl.substring(photoUrl.indexOf("/files/") + "/files/".length())));

        // The profile reloads and shows its toast only after receiving this result.
        shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, null);
        waitUntil("the updated profile", () -> visibleTexts(profile).contains("Dorderix Labs"));
        assertEquals(profile.getString(R.string.emb_edit_profile_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEditorChecksTheNameTheConnectionAnIncompleteProfileAndUnsavedChanges() {
        logIn("ana@dorderix.test", "ana-pass-1");
        enterEvent("ev-summit");
        // The "caller_activity" extra set to "from_profile" is all the start intent carries.
        EditProfileActivity edit = start(EditProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("caller_activity", "from_profile"));

        // unsaved changes on back: a warning; keeping on editing leaves the screen open
        field(edit, R.id.etCompany).setText("Elsewhere");
        // Back with a changed company must show the unsaved-changes warning, not close.
        edit.onBackPressed();
        AlertDialog warning = dialog(edit.getString(R.string.emb_edit_profile_back_warning));
        assertEquals("Discard", warning.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Keep editing", warning.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button, "Keep editing", must leave the editor open.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(edit.isFinishing());

        // the name is mandatory
        field(edit, R.id.etName).setText("");
        save(edit);
        // The mandatory-field message has a {field} placeholder, filled with "Name"; dialog()
        // fails if the message differs.
        dialog(edit.getString(R.string.emb_error_text_field_mandatory).replace("{field}", "Name"));

        // without a headline the profile is incomplete: a caution; cancelling sends nothing
        field(edit, R.id.etName).setText("Ana Silva");
        field(edit, R.id.etProfessionalHeadline).setText("");
        save(edit);
        // Cancelling the incomplete-profile caution must send nothing.
        dialog(edit.getString(R.string.emb_error_complete_profile)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // no connection
        shadowOf((ConnectivityManager) edit.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, save stops at the no-connection dialog.
        save(edit);
        dialog(edit.getString(R.string.emb_error_no_connection));

        idle(200);
        // After idling, the stored headline is still the original, so none of the three saves
        // reached the backend.
        assertEquals("Product designer", backend.user("ana@dorderix.test").get("headline").getAsString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aChangedWebsiteAloneWarnsOnBack() {
        logIn("ana@dorderix.test", "ana-pass-1");
        enterEvent("ev-summit");
        EditProfileActivity edit = start(EditProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("caller_activity", "from_profile"));
        // The website field is pre-filled from the stored profile.
        assertEquals("https://example.org/ana", field(edit, R.id.etWebsite).getText().toString());

        field(edit, R.id.etWebsite).setText("https://example.org/ana-silva");
        edit.onBackPressed();
        // Changing the website alone must count as an unsaved change.
        assertFalse("the editor closed, losing the edit", edit.isFinishing());
        dialog(edit.getString(R.string.emb_edit_profile_back_warning));
    }

    /**
     * Taps the toolbar's right button, which is the save action in the editor.
     */
    private static void save(Activity edit) {
        edit.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
    }

    /**
     * The generic findViewById result is cast to EditText, so an id that is not an EditText throws
     * ClassCastException.
     */
    private static EditText field(Activity edit, int id) {
        return edit.findViewById(id);
    }

    /**
     * Reads a test resource whole; a missing resource gives a null stream and a
     * NullPointerException, and try-with-resources closes the stream.
     */
    private byte[] resource(String name) throws Exception {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }
}
