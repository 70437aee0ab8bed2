/*
 * Drives an event's file box under Robolectric. Each test enters the event, opens the file box
 * from the drawer and waits for its rows. It then taps rows and checks what follows: an activity,
 * a download request, a permission request, a dialog or a Toast. completeDownloads plays the
 * system download service: it reads each request the shadow DownloadManager recorded, copies the
 * URL's bytes to the destination and broadcasts the completion, so the app's receiver runs as it
 * would on a device. installPdfViewer registers an activity that accepts PDF content URIs, so each
 * test decides whether any app can open the file.
 */
package com.dorderix.app.content;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.files.BranchDetailActivity;
import com.dorderix.app.activities.files.LeafDetailActivity;
import com.dorderix.app.fragments.files.FileBoxFragment;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.models.enums.MenuType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listing the shadow here replaces Robolectric's Request shadow for every test in this class, so
 * the app's call to setDestinationInExternalPublicDir reaches LegacyStorageRequest.
 */
@Config(shadows = FileBoxTest.LegacyStorageRequest.class)
public class FileBoxTest extends AppTestBase {

    /**
     * DownloadManager.Request as on a device for this app (targetSdkVersion 26, legacy external storage): the public
     * directory of any name is created under the external storage. Robolectric's shadow only takes the standard
     * directories there, the rule for apps that target API 29 or later.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * Robolectric injects the real Request that this shadow belongs to. It is needed because
         * the real method returns the request for chaining.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // dirType is used as a plain folder name under external storage, so any name is
            // accepted, not only the standard directory names.
            File directory = new File(Environment.getExternalStorageDirectory(), dirType);
            // mkdirs returns false when the folder already exists; the result is ignored because
            // only the folder's existence matters.
            directory.mkdirs();
            // The inherited shadow helper stores the destination as the folder joined with
            // subPath.
            setDestinationFromBase(directory, subPath);
            // Returns the real request, not the shadow, so calls chained after this one in the app
            // keep working.
            return request;
        }
    }

    /**
     * The event home that hosts the file box fragment; started activities, the loading view and
     * permission requests are read from it.
     */
    private NavigationMenuActivity home;
    /**
     * The top-level list of the file box; rows are looked up in it by their text.
     */
    private RecyclerView files;

    @Before
    public void openFileBox() throws ReflectiveOperationException {
        // Robolectric makes each test a new app process with its own storage, but the FileProvider's static cache of
        // roots outlives the test (holding the storage directory of the test before): a new process starts it empty
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so access must be opened before reading it; get(null) works
        // because the field is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        // Every test begins inside the same event, so rows such as Guides and Agenda come from
        // that event's file box.
        home = enterEvent("ev-summit");
        // The cast fails the test at once if the FILEBOX drawer entry opens some other fragment.
        files = find(((FileBoxFragment) openMenu(home, MenuType.Type.FILEBOX)).getView(), RecyclerView.class);
        // The rows arrive asynchronously from the backend; without this wait, the row lookups in
        // the tests would search an empty list.
        waitUntil("the file box", () -> files.getChildCount() > 0);
    }

    private static ShadowDownloadManager downloads() {
        // Fetches the shadow from the application's download service on each call, so it always
        // reflects the requests the app has enqueued.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Does what the system's download service does with the enqueued requests: fetches each URL into its destination and broadcasts ACTION_DOWNLOAD_COMPLETE. */
    private static void completeDownloads() throws IOException {
        // Request ids are walked from 0 upward, in the order the app enqueued them.
        for (long id = 0; id < downloads().getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
            // Finished requests are skipped, so a second call in one test does not copy again onto
            // an existing destination, where Files.copy would throw FileAlreadyExistsException.
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            // The bytes are fetched over HTTP from the URI the app gave. try-with-resources closes
            // the stream even when the copy throws.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, new File(request.getDestination().getPath()).toPath());
            }
            // The status is set before the broadcast, so the app sees a successful download when
            // the receiver runs; aFailedDownloadOpensNothing sets a failed status instead.
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The id goes in as a long, the extra type the system sends, so a getLongExtra lookup
            // on the receiving side finds it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        // Runs the main looper so that the receivers, and any activity start they post, have run
        // before the caller checks the result.
        idle(200);
    }

    private static void installPdfViewer() {
        // The package and class need not exist; the shadow package manager only needs a component
        // to attach the filter to.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.ViewerActivity");
        // The filter matches a view intent with the default category, the content scheme and the
        // PDF type, so intent resolution for such a view intent finds this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        try {
            // addDataType declares a checked exception for malformed types; it is rethrown as an
            // AssertionError so callers need no throws clause.
            filter.addDataType("application/pdf");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // The activity must be known before a filter is attached to it; IfNotPresent keeps a
        // repeated call from adding a duplicate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** The chooser opens the downloaded agenda through the app's FileProvider, with the bytes the stand-in serves. */
    private void assertAgendaOpened(Intent chooser) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The app wraps its view intent in a chooser, so the view intent is read from the
        // chooser's EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.dorderix.ecommerce.fileprovider", view.getData().getAuthority());
        // Without the read grant, the app chosen to open the file could not read the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the provider through the app's resolver returns the display name and size.
        // Comparing the size with the bundled resource checks that the whole file reached the
        // destination.
        try (Cursor opened = home.getContentResolver().query(view.getData(), null, null, null, null);
             InputStream served = getClass().getResourceAsStream("/backend/files/agenda.pdf")) {
            assertTrue(opened.moveToFirst());
            assertEquals("fb-agenda.pdf", opened.getString(opened.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.readAllBytes().length, opened.getLong(opened.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** GET filebox; a folder opens its children, a leaf without a file its page, a file is downloaded and opened. */
    @Test
    public void fileBoxOpensFoldersLeavesAndDownloadedFiles() throws IOException {
        // With the permission granted first, tapping a file skips the permission request and goes
        // straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installPdfViewer();
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("Guides", "Agenda")));

        row(files, "Guides").performClick();
        // next returns the activity that home started; a folder row starts BranchDetailActivity.
        Activity folder = next(home);
        assertTrue(folder instanceof BranchDetailActivity);
        assertTrue(visibleTexts(folder).containsAll(Arrays.asList("Guides", "Venue guide", "Wi-Fi")));
        row(find(folder.getWindow().getDecorView(), RecyclerView.class), "Wi-Fi").performClick();
        Activity leaf = next(folder);
        assertTrue(leaf instanceof LeafDetailActivity);
        assertTrue(visibleTexts(leaf).contains("Wi-Fi"));

        row(files, "Agenda").performClick();
        // The loading view is shown from the enqueue until the completion broadcast, which is sent
        // only by completeDownloads.
        assertTrue(home.getUiManager().isLoadingVisible());
        String base = ConfigManager.getInstance().getBaseUrl();
        assertEquals(base.substring(0, base.indexOf("/api/")) + "/files/agenda.pdf", shadowOf(downloads().getRequest(0)).getUri().toString());
        completeDownloads();
        // getNextStartedActivity returns the oldest start not yet consumed; the folder and leaf
        // starts were already taken by next.
        assertAgendaOpened(shadowOf(home).getNextStartedActivity());
        assertFalse(home.getUiManager().isLoadingVisible());
        assertFalse(home.getUiManager().isEmptyViewVisible());
    }

    /** No app opens the file: the store is searched for one; back from the store with a viewer, the file opens. */
    @Test
    public void aFileThatNoAppOpensSearchesTheStore() throws IOException {
        // No viewer is installed in this test, so no activity can open the downloaded file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(files, "Agenda").performClick();
        completeDownloads();

        // The store is started for a result, which lets the app act again when the user comes
        // back.
        ShadowActivity.IntentForResult store = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Uri.parse("market://search?q=pdf"), store.intent.getData());
        assertEquals(777, store.requestCode);

        installPdfViewer();
        // The store returns RESULT_CANCELED, as when the user leaves with Back. The file still
        // opens because a viewer now exists, not because of a success result.
        shadowOf(home).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        idle(200);
        assertAgendaOpened(shadowOf(home).getNextStartedActivity());
        // There is still only one request: coming back from the store opens the file already
        // downloaded instead of downloading it again.
        assertEquals(1, downloads().getRequestCount());
    }

    /** Storage refused: the rationale, then (never ask again) a Toast, and no download; granted, the file downloads. */
    @Test
    public void refusedStoragePermissionExplainsAndDownloadsNothing() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // While the rationale flag is true, a denied answer leads to the explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        answerStorageRequest(PackageManager.PERMISSION_DENIED);
        assertTrue(dialogTexts().containsAll(Arrays.asList("Storage access", "We need storage access to download and open files.")));

        // A false rationale after a denial is how the system reports "never ask again", so the
        // same denied answer now gives the Toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        answerStorageRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("Storage permission denied. You can enable it in the app settings.", ShadowToast.getTextOfLatestToast());
        // Neither denial enqueued a download.
        assertEquals(0, downloads().getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The helper taps Agenda again, and the granted answer now leads to exactly one request.
        answerStorageRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, downloads().getRequestCount());
    }

    /** Storage granted after tapping a file in a folder: that file is downloaded, not the folder opened again. */
    @Test
    public void aFileTappedInAFolderDownloadsOnceStorageIsGranted() {
        // No permission is granted in this test, so tapping a file inside the folder makes the
        // folder activity ask for storage.
        row(files, "Guides").performClick();
        Activity folder = next(home);
        row(find(folder.getWindow().getDecorView(), RecyclerView.class), "Venue guide").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(folder).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Robolectric records the permission request as a started activity with this action.
        // Reading it here consumes it, so the later assertNull sees only what the grant started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(folder).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The answer goes to the folder activity, which made the request. That activity has to
        // remember which file was tapped in order to download it now.
        folder.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(100);
        // Nothing new is started: the grant neither reopens the folder nor opens any row.
        assertNull(shadowOf(folder).getNextStartedActivity());
        assertEquals(1, downloads().getRequestCount());
        // The download is the tapped Venue guide's file, not the agenda from the top-level list.
        assertTrue(shadowOf(downloads().getRequest(0)).getUri().toString().endsWith("/files/guide.pdf"));
    }

    /** A download that ends with a failed status opens nothing and puts the loading away. */
    @Test
    public void aFailedDownloadOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installPdfViewer();
        row(files, "Agenda").performClick();
        // The status is marked failed without copying any bytes; then the broadcast the service
        // would send is sent, with id 0 as a long.
        shadowOf(downloads().getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle(200);
        // Nothing is started, neither the chooser nor the store search.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.getUiManager().isLoadingVisible());
    }

    /** Taps the agenda without the storage permission and answers the system's request for it. */
    private void answerStorageRequest(int result) {
        row(files, "Agenda").performClick();
        // getLastRequestedPermission returns the latest request recorded on home, and its code is
        // sent back with the answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Robolectric shows no system permission dialog, so the answer is delivered by calling the
        // activity's callback directly with the recorded request code.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        idle(100);
    }
}
