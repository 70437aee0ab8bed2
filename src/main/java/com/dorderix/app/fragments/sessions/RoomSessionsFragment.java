/*
 * Shows the sessions of one room, passed in the arguments under "room_sessions", in a ListView
 * backed by SessionListAdapter. Tapping a session opens the detail screen for a result with
 * request code 2358, and when the result carries the "needs_to_update_bookmarks" flag the list is
 * redrawn so bookmark states are current. A bookmark toggle made without calendar permission saves
 * its holder and position in clickedHolder and clickedPosition, requests the permission, and is
 * replayed in onRequestPermissionsResult once every requested permission is granted.
 */
package com.dorderix.app.fragments.sessions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.adapters.lists.SessionListAdapter;
import com.dorderix.app.fragments.base.BaseFragment;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.views.holders.EventViewHolder;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;

/**
 * Sessions of one room on one day, a page of the schedule
 */
public class RoomSessionsFragment extends BaseFragment {

    private ListView lvSessions;
    private SessionListAdapter adapter;
    private ArrayList<Session> sessions;

    /**
     * Saved in onBookmarkToggle before the permission request and read back only in
     * onRequestPermissionsResult.
     */
    private EventViewHolder clickedHolder;
    private int clickedPosition;

    @Override
    public String getAnalyticsName() {
        return "Room Sessions";
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the list with id emb_list_view, which initViews looks up.
        return R.layout.activity_bookmarks;
    }

    @Override
    public void initData() {
        // The fragment must be created with an arguments bundle, since getArguments is not checked
        // for null.
        sessions = getArguments().getParcelableArrayList("room_sessions");
    }

    @Override
    public void initViews(View rootView) {
        lvSessions = (ListView) rootView.findViewById(R.id.emb_list_view);
    }

    @Override
    public void setupViews(View view) {
        adapter = new SessionListAdapter(getActivity(), sessions, true, new SessionListAdapter.SessionClickListener() {
            @Override
            public void onSessionClicked(final Session session, int position) {
                // The request code 2358 must match the one checked in onActivityResult.
                SessionDetailActivity.startForResultFromFragment(RoomSessionsFragment.this, session, position, 2358);
            }

            @Override
            public void onBookmarkChanged(boolean bookmarked) {
                // The message shown depends on whether the session was added to or removed from
                // the bookmarks.
                getUiManager().showIntro(
                        R.drawable.icn_added_bookmarks,
                        bookmarked ? R.string.emb_session_bookmarked : R.string.emb_session_removed);
            }
        }, new SessionListAdapter.BookmarkToggleListener() {
            @Override
            public void onBookmarkToggle(final EventViewHolder holder, final int position) {
                // With calendar permission the list is only redrawn here. Otherwise the toggle
                // waits for the permission result.
                if (PermissionManager.getInstance().hasCalendarPermission(getActivity())) {
                    adapter.notifyDataSetChanged();
                } else {
                    clickedHolder = holder;
                    clickedPosition = position;
                    PermissionManager.getInstance().requestCalendarPermissions(RoomSessionsFragment.this);
                }
            }
        });

        // Lets focusable views inside the rows take focus and clicks next to the row's own click.
        lvSessions.setItemsCanFocus(true);
        lvSessions.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All four checks are needed: only results of the detail screen, accepted, with an intent
        // that asks for a bookmark refresh.
        if (2358 == requestCode
                && Activity.RESULT_OK == resultCode
                && data != null
                && data.getBooleanExtra("needs_to_update_bookmarks", false)) {
            data.removeExtra("needs_to_update_bookmarks");
            // The adapter is null if a result arrives before setupViews has run.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 3 is handled, and only once the adapter exists to replay the toggle.
        if (requestCode == 3 && adapter != null) {
            int granted = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted += 1;
                }
            }
            // The length check keeps an empty result from passing, since 0 granted would equal 0
            // results. With two permissions, both must be granted: 2 == 2.
            if (grantResults.length > 0 && granted == grantResults.length) {
                // A grant also turns calendar access on in the preferences before the saved toggle
                // is replayed.
                SessionPreferences.getInstance().setAccessGoogleCalendar(true);
                adapter.toggleBookmark(clickedHolder, clickedPosition);
            }
        }
    }
}
