/*
 * Shows one session with its speakers and files in a three-column grid, and lets the user bookmark
 * it, ask a question or open a file. The session object is passed through SessionPreferences
 * rather than the intent; only its list index travels as an extra, and loadData reads both back.
 * initActivity and populateActivity build the grid and the adapter from that session. Bookmark
 * clicks go to applyToolbarDefaults, which toggles the bookmark and may first require a calendar
 * account or calendar permission. On leaving, onNoLink clears the shared session and returns the
 * index and bookmark state to the caller.
 */
package com.dorderix.app.activities.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.logging.Logger;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.adapters.lists.SessionDetailRVAdapter;
import com.dorderix.app.fragments.files.base.FileOpener;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.managers.accounts.AccountManager;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.ecommerce.R;
import com.google.android.gms.common.AccountPicker;

/**
 * Title: Detail activity
 * <p>
 * Description: Describes the session details!
 * <p>
 */
public class SessionDetailActivity extends ToolbarActivity {

    private BookmarkManager bookmarkManager;
    /**
     * Last known bookmark state: taken first from the loaded session, then from each
     * onBookmarkChanged, and returned in the result.
     */
    private boolean isBookmarked;
    /**
     * Set once any toggle is attempted, and returned to the caller as needs_to_update_bookmarks.
     */
    private boolean needsToUpdateBookmarks;
    private Session session;
    /**
     * Position given by the caller and echoed back in the result; it is 0 when the extra is
     * absent.
     */
    private int sessionIndex;
    @BindView(R.id.emb_sessions_speakers_list) RecyclerView lvSessionSpeakers;

    private SessionDetailRVAdapter adapter;

    /**
     * File waiting on a storage permission answer; onRequestPermissionsResult opens it when
     * request 2 is granted.
     */
    private TreeFile selectedFile;

    /**
     * Starts the session detail activity
     *
     * @param current calling fragment
     * @param session Session model
     */
    public static void startFromFragment(final Fragment current, final Session session, int indexSession) {
        final Intent intent = createIntent(current.getContext(), session, indexSession);
        current.startActivity(intent);
    }

    /**
     * Starts the session detail activity for result.
     */
    public static void startForResult(Activity activity, Session session, int indexSession, int requestCode) {
        final Intent intent = createIntent(activity, session, indexSession);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the session detail activity for result from fragment.
     */
    public static void startForResultFromFragment(final Fragment fragment, final Session session, int indexSession, int requestCode) {
        final Intent intent = createIntent(fragment.getActivity(), session, indexSession);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntent(final Context context, final Session session, int indexSession) {
        // The session itself travels through SessionPreferences and only the index goes into the
        // intent; loadData reads both back, and onNoLink clears the stored session.
        SessionPreferences.getInstance().setSessionForExtra(session);
        final Intent intent = new Intent(context, SessionDetailActivity.class);
        intent.putExtra("session_index", indexSession);
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 2 opens the file chosen in TreeFileClickListener; request 3 handles the calendar
        // permission answer.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Opens with false here, whereas a direct click in TreeFileClickListener
                    // passes true.
                    FileOpener.getInstance().openDetail(this, selectedFile, false);
                } else {
                    // The toast appears only when no rationale is shown.
                    if (!PermissionManager.getInstance().showStorageRationale(this, true)) {
                        Toast.makeText(this,
                                getString(R.string.permission_for_storage_never_ask_again_txt),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
                int found = 0;

                for (int i = 0; i < grantResults.length; i++) {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (grantResults[i] == 0) {
                        found++;
                    }
                }

                // An empty result array gives found 0 == length 0, which also counts as all
                // granted; two results with one denied give 1 != 2, and the preference is left
                // unchanged.
                if (found == grantResults.length) {
                    SessionPreferences.getInstance().setAccessGoogleCalendar(true);
                }

                // The bookmark toggle runs again whatever the permission outcome.
                applyToolbarDefaults();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, so the caller receives the
        // index and bookmark state.
        onNoLink();
        super.onBackPressed();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.emb_title_session);
    }

    @Override
    protected String getClassName() {
        return ClassNameUtils.simpleNameOf(SessionDetailActivity.class);
    }

    @Override
    public void loadData() {
        sessionIndex = getIntent().getIntExtra("session_index", 0);
        session = SessionPreferences.getInstance().getSessionForExtra();
        // isBookmarked starts from the session's own flag; with no stored session it stays false
        // and no adapter is built.
        if (session != null) {
            isBookmarked = session.isBookmarked();
        }
    }

    @Override
    public void initActivity(final View rootView) {
        bookmarkManager = BookmarkManager.getInstance();

        // Three columns: each speaker takes one cell, and the span lookup below widens two
        // positions to the full row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // Position 0 and position speakers+1 span all 3 columns. With 4 speakers,
                // positions 1-4 take one cell each and position 5 takes the whole row.
                return (position == 0 || (session.getSpeakers().size() + 1) == position) ? layoutManager.getSpanCount() : 1;
            }
        });
        lvSessionSpeakers.setLayoutManager(layoutManager);
    }

    @Override
    public void populateActivity(final View rootView) {
        if (session != null) {
            // The adapter gets separate listeners for speaker taps, bookmark, question and file
            // clicks; a speaker tap opens that speaker's detail.
            this.adapter = new SessionDetailRVAdapter(this,
                    session.getSpeakers(),
                    session,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(final int position, final Object object) {
                            PersonDetailActivity.start(SessionDetailActivity.this, (Speaker) object);
                        }
                    },
                    new BookmarkClickListener(),
                    new QuestionClickListener(),
                    new TreeFileClickListener());
        }
        // When no session was stored, the adapter field is still unset and the list is given null.
        lvSessionSpeakers.setAdapter(adapter);
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected View.OnClickListener getToolbarNavigationListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toolbar back sets the result the same way as the system back button before
                // finishing.
                onNoLink();
                finish();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /* Evaluating QuestionActivity result */
        if (resultCode == RESULT_OK && requestCode == 1908) {
            if (data.getBooleanExtra("show_notification_overlay", false)) {
                getUiManager().showIntro(R.drawable.ic_changes_saved, R.string.emb_question_posted_sucessfully);
            }
        }
    }

    private void onNoLink() {
        // Clears the session shared through SessionPreferences, then sets a result carrying the
        // update flag, the index and the bookmark state.
        SessionPreferences.getInstance().clearSessionForExtra();

        Intent intent = new Intent();
        intent.putExtra("needs_to_update_bookmarks", needsToUpdateBookmarks);
        intent.putExtra("session_index", sessionIndex);
        intent.putExtra("is_bookmarked", isBookmarked);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    /**
     * Toggles the bookmark of the current session for the selected event, and sets the caller's
     * update flag before the outcome is known. On a change, if calendar access is on and the
     * device has no accounts, an account chooser opens with request code 3 instead of the UI being
     * updated. Otherwise the adapter is refreshed, isBookmarked takes the new state and an overlay
     * confirms it. On failure, calendar permissions are requested, and their answer in
     * onRequestPermissionsResult runs this toggle again.
     */
    private void applyToolbarDefaults() {
        if (session != null) {
            needsToUpdateBookmarks = true;
            bookmarkManager.toggleBookmark(
                    SessionDetailActivity.this,
                    session,
                    SessionPreferences.getInstance().getSelectedEvent(),
                    new BookmarkManager.BookmarkCallback() {
                        @Override
                        public void onBookmarkChanged(boolean isAdded) {
                            if (SessionPreferences.getInstance().isAccessGoogleCalendar()
                                    && AccountManager.getInstance().getAccounts(SessionDetailActivity.this).size() == 0) {
                                Intent accountIntent = AccountPicker.newChooseAccountIntent(null, null,
                                        new String[]{"com.google"}, false, null, null, null, null);
                                startActivityForResult(accountIntent, 3);
                            } else {
                                adapter.notifyItemChanged(0);
                                adapter.notifyDataSetChanged();

                                isBookmarked = isAdded;

                                getUiManager().showIntro(
                                        R.drawable.icn_added_bookmarks,
                                        isBookmarked ? R.string.emb_session_bookmarked : R.string.emb_session_removed);

                                Logger.log(logTag, "@new bookmark state: " + String.valueOf(isBookmarked));
                            }
                        }

                        @Override
                        public void onBookmarkFailed(Session session) {
                            PermissionManager.getInstance().requestCalendarPermissions(SessionDetailActivity.this);
                        }
                    });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_session_detail;
    }

    @Override
    public String getScreenName() {
        return "Session Detail";
    }

    private class BookmarkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Every bookmark click runs a full toggle through applyToolbarDefaults.
            applyToolbarDefaults();
        }
    }

    /**
     * Handles Ask a Question listener
     */
    private class QuestionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Does nothing without a session; only the session id is passed, and onActivityResult
            // checks the 1908 code.
            if (null != session) {
                Intent questionIntent = new Intent(SessionDetailActivity.this, SessionQuestionActivity.class);
                questionIntent.putExtra("session", session.getId());
                startActivityForResult(questionIntent, 1908);
            }
        }
    }

    private class TreeFileClickListener implements SessionDetailRVAdapter.FileClickListener {
        @Override
        public void onFileClick(TreeFile treeFile) {
            selectedFile = treeFile;

            // Folders open without storage permission; a file needs it, otherwise permission is
            // requested and the file waits in selectedFile.
            if (selectedFile.isFolder() || PermissionManager.getInstance().hasStoragePermission(SessionDetailActivity.this)) {
                FileOpener.getInstance().openDetail(SessionDetailActivity.this, treeFile, true);
            } else {
                PermissionManager.getInstance().requestStorageForSharing(SessionDetailActivity.this);
            }
        }
    }
}
