/*
 * Drives the speakers screen of the event ev-summit through its UI and asserts on the texts
 * visible in each activity. Each test starts from openSpeakers, which enters the event and opens
 * the speakers menu entry. The list test taps the first row to reach a person detail. Back on the
 * same navigation activity, it taps the toolbar's right button to reach the search. The permission
 * test taps the CV button and replays the system's grant by hand. The empty-state test removes the
 * event's speakers from the backend before openSpeakers runs.
 */
package com.dorderix.app.people;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.activities.person.PersonSearchActivity;
import com.dorderix.app.content.FileBoxTest;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speakers of the menu, a speaker's detail (CV, sessions, files) and the search over the loaded list. */
public class SpeakersTest extends PeopleTestBase {

    /**
     * Shared start of all three tests. It returns the navigation activity so later steps can read
     * its views and ask it for the activities its taps launch.
     */
    private NavigationMenuActivity openSpeakers() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.SPEAKERS);
        return home;
    }

    @Test
    public void speakersListDetailAndSearch() {
        NavigationMenuActivity home = openSpeakers();
        // The wait ends on one known name before the rest are asserted. containsAll ignores order,
        // so the next line checks only that the texts are present, not where the rows sit.
        waitUntil("the speakers", () -> visibleTexts(home).contains("Lee Chen"));
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("Marta Alves", "CTO", "Globex", "Joao Pires", "Acme")));

        // the detail of the first speaker: the fields, her CV button, her sessions and her files (under Robolectric's
        // SDK the CV button's DownloadManager request to a non-standard directory throws, so it is not tapped here)
        ((RecyclerView) home.findViewById(R.id.view_RecyclerView)).getChildAt(0).performClick();
        // Row 0 is the first speaker; next(home) is read right after the tap and must be a
        // PersonDetailActivity.
        Activity detail = next(home);
        assertTrue(detail instanceof PersonDetailActivity);
        List<String> texts = visibleTexts(detail);
        // Passing texts.toString() as the message prints every visible text when one is missing,
        // which makes a failing run readable.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Marta Alves", "CTO", "Globex",
                "Twenty years of building platforms for live events.", "https://example.org/marta",
                "Curriculum vitae", "Opening keynote", "Closing keynote", "Keynote slides")));
        // The detail must not offer a message button for this speaker; this is checked on the same
        // text snapshot as the fields above.
        assertFalse(texts.contains("Send message"));

        // the toolbar's search filters the loaded speakers
        home.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        // next is asked of home again because the toolbar button belongs to the navigation
        // activity, not to the detail opened before.
        Activity search = next(home);
        assertTrue(search instanceof PersonSearchActivity);
        EditText query = search.findViewById(R.id.view_person_list_toolbar_EditTextPlus);
        query.setText("acme");
        // The wait ends only once the first speaker has dropped out, so the following check for
        // the other speaker never runs on the unfiltered list.
        waitUntil("the filter", () -> !visibleTexts(search).contains("Marta Alves"));
        assertTrue(visibleTexts(search).contains("Joao Pires"));
        // A query matching no one must bring up the resource's empty-search title in the search
        // activity.
        query.setText("nobody");
        waitUntil("the empty search", () -> visibleTexts(search).contains(search.getString(R.string.emb_person_search_empty_title)));
    }

    /** Without the storage permission, the CV tapped is downloaded once the system's request is granted. */
    @Test
    @Config(shadows = FileBoxTest.LegacyStorageRequest.class)
    public void theCvTappedWithoutStorageIsDownloadedOnceGranted() {
        NavigationMenuActivity home = openSpeakers();
        waitUntil("the speakers", () -> visibleTexts(home).contains("Marta Alves"));
        ((RecyclerView) home.findViewById(R.id.view_RecyclerView)).getChildAt(0).performClick();
        Activity detail = next(home);
        detail.findViewById(R.id.view_profile_cv_ButtonMaskWrapper).performClick();

        // The comparison as lists checks both that WRITE_EXTERNAL_STORAGE was asked for and that
        // it was the only permission in the request.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // The grant goes into the shadow application first, so the activity's own permission
        // checks pass. onRequestPermissionsResult is then called with the request code and names
        // the activity used, as the system dialog would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the main looper run so the download queued by the grant callback reaches the
        // DownloadManager shadow before it is counted.
        idle(100);
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request: the grant must start the download once. The URI suffix ties that
        // request to this speaker's CV file.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/files/cv-marta.pdf"));
    }

    @Test
    public void noSpeakersShowsTheEmptyState() {
        // The removal comes before the event is entered, so the screen's first load already finds
        // no speakers.
        backend.removeSpeakers("ev-summit");
        NavigationMenuActivity home = openSpeakers();
        waitUntil("the empty state", () -> visibleTexts(home).contains(home.getString(R.string.emb_speakers_empty_title)));
        assertTrue(visibleTexts(home).contains(home.getString(R.string.emb_speakers_empty_description)));
    }

}
