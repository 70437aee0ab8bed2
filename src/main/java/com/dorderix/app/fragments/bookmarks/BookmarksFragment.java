/*
 * Lists the sessions bookmarked for the current event in a ListView, sorted by Session's natural
 * order, or shows an empty state. loadSessions copies the bookmarks from BookmarkManager.
 * setupViews builds a fresh SessionListAdapter from that copy. setupUi does both steps again on
 * resume and when the fragment is un-hidden, provided no refresh is pending. Opening a session
 * starts SessionDetailActivity with request code 2358. If it returns OK with the update flag, the
 * existing adapter reloads its sessions instead of the whole view being rebuilt.
 */
package com.dorderix.app.fragments.bookmarks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.adapters.lists.SessionListAdapter;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.holders.EventViewHolder;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarksFragment extends NavigationFragment {
    /**
     * Fragment-owned copy of the bookmarked sessions; the same list object is handed to the
     * adapter.
     */
    private List<Session> sessions;

    @BindView(R.id.emb_list_view)
    ListView lvBookmarks;
    private SessionListAdapter adapter;

    public static BookmarksFragment newInstance(MenuType menuType) {
        final BookmarksFragment fragment = new BookmarksFragment();
        final Bundle args = new Bundle();

        args.putParcelable("menu_item", menuType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        if (menuType == null) {
            loadMenuType();
        }

        return menuType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookmarks;
    }

    @Override
    public String getAnalyticsName() {
        return "Bookmarks";
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2358 is the request code passed to startForResultFromFragment below. All four conditions
        // must hold before a reload happens.
        if (2358 == requestCode
                && Activity.RESULT_OK == resultCode
                && data != null
                && data.getBooleanExtra("needs_to_update_bookmarks", false)) {
            // The extra is removed so the same result Intent does not request the update a second
            // time.
            data.removeExtra("needs_to_update_bookmarks");
            refreshSessions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // isVisible() stops a rebuild while hidden; a pending refresh is left to the base refresh
        // flow.
        if (isVisible() && !isRefreshPending()) {
            setupUi();
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            if (!isRefreshPending()) {
                setupUi();
            }
        }
    }

    private void refreshSessions() {
        // Reloads the adapter's data and then notifies the ListView, which redraws the rows.
        adapter.reloadSessions();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews(View view) {
        // Only fills the sessions list; the adapter is created later by setupViews.
        loadSessions();
    }


    @Override
    public void setupViews(View view) {
        if (isVisible()) {
            if (sessions != null && !sessions.isEmpty()) {
                setEmptyState(false);

                // Sorting needs Session to be Comparable; it works on the fragment's copy.
                Collections.sort(sessions);

                adapter = new SessionListAdapter(getActivity(), sessions, false, new SessionListAdapter.SessionsChangeListener() {
                    @Override
                    public void onSessionsChanged() {
                        // Checks the fragment's own sessions list, the one passed to the adapter,
                        // to choose between the empty state and the list.
                        if (sessions.isEmpty()) {
                            setEmptyState(true);
                        } else {
                            setEmptyState(false);
                        }
                    }
                }, new SessionListAdapter.SessionClickListener() {
                    @Override
                    public void onSessionClicked(final Session session, int position) {
                        SessionDetailActivity.startForResultFromFragment(BookmarksFragment.this, session, position, 2358);
                    }

                    @Override
                    public void onBookmarkChanged(boolean bookmarked) {
                        // The adapter's emptiness decides the outcome. If no rows are left, the
                        // empty state replaces the list; otherwise a short intro message says
                        // whether the session was bookmarked or removed.
                        if (adapter.isEmpty()) {
                            setEmptyState(true);
                        } else {
                            getUiManager().showIntro(
                                    R.drawable.icn_added_bookmarks,
                                    bookmarked ? R.string.emb_session_bookmarked : R.string.emb_session_removed);
                        }
                    }
                }, new SessionListAdapter.BookmarkToggleListener() {
                    @Override
                    public void onBookmarkToggle(final EventViewHolder holder, final int position) {
                    }
                });

                // The ListView allows focus inside rows, so controls within a row can take focus
                // and clicks.
                adapter.setRefreshEnabled(true);
                lvBookmarks.setItemsCanFocus(true);
                lvBookmarks.setAdapter(adapter);
            } else {
                setEmptyState(true);
            }

            // Runs only while visible, whether sessions were found or the empty state was shown.
            setLoaded(true);
        }
    }

    private void setEmptyState(final boolean shouldShow) {
        if (shouldShow) {
            getUiManager().showEmptyWithResources(
                    R.drawable.icn_empty_bookmarks,
                    R.string.emb_bookmarks_empty_title,
                    R.string.emb_bookmarks_empty_description);
            // Detaching the adapter removes any rows left behind the empty-state view.
            lvBookmarks.setAdapter(null);
        } else {
            getUiManager().hideLoading();
        }
    }

    @Override
    public void setupUi() {
        // Reloads from BookmarkManager first, so bookmarks changed elsewhere appear after the
        // rebuild.
        loadSessions();
        setupViews(getView());
    }

    private void loadSessions() {
        // The copy keeps the sort in setupViews from reordering the list returned by the manager.
        // It needs EventManager to have a current event.
        sessions = new ArrayList<>(BookmarkManager.getInstance().getBookmarkedSessions(EventManager.getInstance().getEvent().getId()));
    }
}
