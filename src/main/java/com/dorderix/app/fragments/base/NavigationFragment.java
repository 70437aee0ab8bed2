/*
 * Base for fragments hosted by a NavigationMenuActivity that ties each show and hide to the host's
 * toolbar, badges and current event. Two flags steer it: initialized is set in onActivityCreated,
 * and wasVisible marks that the next show should be handled; onRefreshCancelled does the show work
 * and clears both. onRefreshStarted and onPause store, in the parent's flags, whether the empty
 * and error views are showing, so a later show can restore them. When such a show finds a changed
 * event id, it calls onEventChanged.
 */
package com.dorderix.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.ui.NavigationDrawerManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

public abstract class NavigationFragment extends RefreshableListFragment {

    protected MenuType menuType;

    private boolean initialized;
    private boolean wasVisible;
    private Event currentEvent;

    protected MenuType loadMenuType() {
        // If getArguments() is null the exception is caught and null is returned, leaving the
        // menuType field unchanged.
        try {
            menuType = getArguments().getParcelable("menu_item");
        } catch (Exception e) {
            return null;
        }
        return menuType;
    }

    public abstract void setupUi();

    public String getTitle() {
        getMenuType();
        String subtitle = "";

        // With no menu type the title is empty; otherwise getMenuTitle is given an empty starting
        // subtitle.
        if (menuType == null) {
            return subtitle;
        }

        subtitle = menuType.getMenuTitle(subtitle);
        return subtitle;
    }

    public abstract MenuType getMenuType();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The flags and the cached event are set before super, which calls setupViews, so subclass
        // setup can read getCurrentEvent and isRefreshPending.
        initialized = true;
        wasVisible = true;
        currentEvent = showEmptyState();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume initialized is still true, so onRefreshCancelled skips its restore
        // branch and only sets up the toolbar and badges.
        if (isVisible() || initialized) {
            onRefreshCancelled();
            hideEmptyState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // View state is stored on every pause, but the views are cleared only when the fragment is
        // visible.
        onRefreshStarted();
        if (isVisible()) {
            resetViewState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Example: after a show, wasVisible is false; hiding sets it true and stores view state,
        // so the next unhide runs onRefreshCancelled, while an unhide with wasVisible false only
        // sets it.
        if (!hidden && wasVisible) {
            onRefreshCancelled();
        } else {
            wasVisible = true;
            onRefreshStarted();
        }

        if (!hidden) {
            updateNavigationBadges();
        }
    }

    private void onRefreshStarted() {
        // getUiManager must return non-null here, so this needs onActivityCreated to have built
        // the manager.
        setLoadingMore(getUiManager().isEmptyViewVisible());
        setHasError(getUiManager().isErrorViewVisible());
    }

    private void onRefreshCancelled() {
        if (getActivity() != null && getActivity() instanceof NavigationMenuActivity) {
            ((NavigationMenuActivity) getActivity()).onFragmentShown(this);
        }

        // Only shows after the first reach this branch: loaded data gets its empty and error views
        // restored and an event change checked, otherwise the views are set up and the first load
        // starts.
        if (!initialized) {
            if (isLoaded()) {
                if (isLoadingMoreFlag()) {
                    getUiManager().showEmptyViewDefault();
                } else {
                    getUiManager().hideEmptyView();
                }
                if (isErrorShown()) {
                    getUiManager().showErrorViewDefault();
                } else {
                    getUiManager().hideErrorView();
                }

                Event event = showEmptyState();
                // Both events must be non-null; showEmptyState returns null when the host lookup
                // throws.
                if (!event.getId().equalsIgnoreCase(currentEvent.getId())) {
                    currentEvent = event;
                    onEventChanged();
                }
            } else {
                setupViews(getView());
                setLoaded(true);
            }
        }

        hideEmptyState();
        initialized = false;
        wasVisible = false;
    }

    protected void onEventChanged() {}

    protected void updateNavigationBadges() {
        Attendee attendee = AttendeeManager.getInstance().getAttendee();

        if (attendee == null || getActivity() == null || !(getActivity() instanceof NavigationMenuActivity)) {
            return;
        }

        ToolbarActivity activity = (ToolbarActivity) getActivity();
        NavigationMenuActivity menuActivity = (NavigationMenuActivity) activity;

        // The toolbar shows only for fragments with a secondary menu, and only when a notification
        // arrived or unread notifications exist; the received flag is cleared afterwards.
        menuActivity.setToolbarVisible(showsSecondaryMenu() && (activity.isNotificationReceived() || attendee.getUnreadNotificationsCount() > 0));
        menuActivity.updateNotificationBadge(attendee.getUnreadNotificationsCount());
        menuActivity.getNavigationDrawer().setAlertsCount(attendee.getUnreadNotificationsCount());
        menuActivity.getNavigationDrawer().setMessagesCount(attendee.getUnreadMessagesCount());

        activity.clearNotificationReceived();
    }

    protected boolean showsSecondaryMenu() {
        return false;
    }

    public boolean isHeaderVisible() {
        return false;
    }

    /**
     * Returns the host's current event, or prints the stack trace and returns null when the cast
     * or the call throws.
     */
    private Event showEmptyState() {
        try {
            return ((NavigationMenuActivity) getActivity()).getCurrentEvent();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected Event getCurrentEvent() {
        return currentEvent;
    }

    protected boolean isRefreshPending() {
        return initialized;
    }

    protected NavigationDrawerManager getUiController() {
        return ((NavigationMenuActivity) getActivity()).getNavigationDrawer();
    }

    public void openLogin() {
        LoginActivity.startForResult(getActivity(), 2002);
    }

    private void hideEmptyState() {
        ToolbarActivity activity = (ToolbarActivity) getActivity();
        if (activity != null) {
            activity.getToolbarManager().setRightButton(getIconRes(), getActionListener(), false);

            // The title changes only when getSubtitle returns non-empty text; the default empty
            // subtitle leaves it as it was.
            if (getSubtitle() != null && !getSubtitle().isEmpty()) {
                activity.getToolbarManager().setTitle(getSubtitle());
            }
        }
        updateNavigationBadges();
    }

    protected void clearUiCache() {
        ToolbarActivity activity = (ToolbarActivity) getActivity();
        if (activity != null) {
            activity.getToolbarManager().clear();
        }
    }

    protected void setupActionButton(int drawable, int buttonText, int description) {
        getUiManager().showCreateProfilePrompt(drawable, buttonText, description, view -> onActionClicked(view));
    }

    private void onActionClicked(View anchor) {
        openLogin();
    }

    public int getStatusBarColor(Context context) {
        return context.getResources().getColor(R.color.emb_status_bar_color);
    }

    public int getToolbarColor(Context context) {
        return context.getResources().getColor(R.color.emb_toolbar);
    }

    public String getSubtitle() {
        return "";
    }

    public int getIconRes() { return 0; }

    public View.OnClickListener getActionListener() { return null; }

    protected void setNavigationVisible(boolean visible) {
        NavigationMenuActivity navigationMenuActivity = ((NavigationMenuActivity) getActivity());
        if (navigationMenuActivity != null) {
            navigationMenuActivity.setToolbarVisible(visible);
        }
    }

    protected void setNavigationEnabled(boolean enabled) {
        NavigationMenuActivity navigationMenuActivity = ((NavigationMenuActivity) getActivity());
        if (navigationMenuActivity != null) {
            navigationMenuActivity.setToolbarButtonsEnabled(enabled);
        }
    }
}
