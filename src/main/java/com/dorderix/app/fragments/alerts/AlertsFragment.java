/*
 * Shows the attendee's alerts as a timeline list. loadData asks AlertManager for alerts using the
 * listener built in initViews. onListReceived converts the response with FeedManager.prepareItems,
 * then either fills or updates the TimelineAdapter or shows an empty state. Every received
 * response also zeroes the stored attendee's unread count, clears the activity's
 * notification-received flag and refreshes the navigation badges. Pull-to-refresh is on, but there
 * is no endless scroll listener, and loadData never passes an offset on.
 */
package com.dorderix.app.fragments.alerts;

import android.os.Bundle;
import android.view.View;

import com.blissapplications.android.utils.DensityUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.lists.TimelineAdapter;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.firebase.NotificationHelper;
import com.dorderix.app.managers.remote.AlertManager;
import com.dorderix.app.managers.remote.FeedManager;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class AlertsFragment extends NavigationFragment {
    private RawResponseCallback<Alert> listener;
    /**
     * Also reachable through getAdapter(); set only the first time a non-empty list arrives.
     */
    private TimelineAdapter adapter;

    public static AlertsFragment newInstance(MenuType menuType) {
        final AlertsFragment fragment = new AlertsFragment();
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
    public String getAnalyticsName() {
        return "Alerts";
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(final View view) {
        super.initViews(view);

        listener = new RawResponseCallback<>();
        // Padding in dp is left 5, top 10, right 20, bottom 0, converted to pixels for the current
        // screen density.
        recyclerView.setPadding(
                DensityUtils.dpToPx(getActivity(), 5.0F),
                DensityUtils.dpToPx(getActivity(), 10.0F),
                DensityUtils.dpToPx(getActivity(), 20.0F),
                0);
    }

    @Override
    public void setupUi() {

    }

    @Override
    public void onEventChanged() {
        setupViews(getView());
    }

    public void onRefreshStarted() {
        // An empty offset with refresh true shows the loading indicator before fetching.
        loadData("", true);
    }

    @Override
    public void loadData(final String offsetId, final boolean refresh) {
        if (refresh) {
            getUiManager().showLoading(true);
        }

        // offsetId is ignored, so every call fetches the whole alert list. It relies on listener
        // having been created by initViews first.
        AlertManager.getInstance().fetchAlerts(listener);
    }

    @Override
    public void onListReceived(final List list) {

        final List timelineItems = FeedManager.prepareItems(list);

        // Runs before the visibility check, so the unread count is reset even when the response
        // arrives while the fragment is hidden.
        onRefreshCancelled();

        if (isVisible()) {
            if (isListEmpty(timelineItems)) {
                getUiManager().showEmptyWithResources(
                        R.drawable.icn_empty_notifications,
                        R.string.emb_notifications_empty_title,
                        R.string.emb_notifications_empty_description);
                // Stored items are cleared too, so they match the empty state shown.
                setItems(new ArrayList());
            } else {
                getUiManager().hideLoading();

                if (getAdapter() == null) {
                    adapter = new TimelineAdapter(timelineItems);
                    setAdapter(adapter);

                    setItems(new ArrayList(timelineItems));
                } else {

                    // If the more-pages flag is set, it is cleared and the adapter contents are
                    // replaced with the new list. Otherwise the new items go to the front of the
                    // adapter and to the end of the stored item list.
                    if (hasMorePagesFlag()) {
                        setHasMorePages(false);
                        ((TimelineAdapter) getAdapter()).setItems(timelineItems);
                        setItems(new ArrayList(timelineItems));
                    } else {
                        ((TimelineAdapter) getAdapter()).prependItems(timelineItems);
                        appendItems(timelineItems);
                    }
                }

                // Only the first prepared item's alert is used, so only that alert's system
                // notification is cancelled.
                final Alert alert = (Alert) ((TimelineFeedItem) timelineItems.get(0)).getItem();

                // Falls back to the application context when the fragment is no longer attached
                // and getContext() returns null.
                NotificationHelper.cancelNotification(getContext() == null ? DordeRix.getAppContext() : getContext(), alert.getId());
            }
        }
    }

    // Marks all notifications as read and refreshes the navigation badges.
    private void onRefreshCancelled() {
        setNavigationVisible(false);
        final Attendee attendee = AttendeeManager.getInstance().getAttendee();

        if (attendee != null) {
            attendee.setUnreadNotificationsCount(0);
            AttendeeManager.getInstance().setAttendee(attendee);
        }

        final ToolbarActivity toolbarActivity = (ToolbarActivity) getActivity();

        if (toolbarActivity != null) {
            toolbarActivity.clearNotificationReceived();
        }


        updateNavigationBadges();
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        // No endless scroll, because alerts are not paged by offset here.
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        final ToolbarActivity activity = (ToolbarActivity) getActivity();
        // The flag is read before super runs, so the decision below uses the value it had when the
        // visibility change arrived.
        final boolean notificationReceived = activity != null && activity.isNotificationReceived();
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Reloads with refresh false, so without the loading indicator. This happens only when
            // the fragment becomes shown, no refresh is pending and a notification came in
            // meanwhile.
            if (!isRefreshPending()) {
                if (notificationReceived) {
                    loadData("", false);
                }
            }
        }
    }
}
