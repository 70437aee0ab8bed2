/*
 * Abstract activity base that builds each subclass screen on a shared base layout. onCreate
 * inflates the subclass layout into the content frame, binds views, creates the content-state
 * manager and reads the current event, then calls loadData, initActivity and populateActivity
 * around the toolbar and status bar setup. Subclasses shape the toolbar through overridable
 * getters that setupToolbar reads once. The toolbarManager, uiManager and event fields are reused
 * by later callbacks, so several helpers check toolbarManager for null. In-app pushes go through
 * handlePushNotification, which chooses between a banner, a system notification, a refresh or
 * nothing, depending on the foreground screen.
 */
package com.dorderix.app.activities.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

import com.blissapplications.android.logging.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.messages.MessageThreadActivity;
import com.dorderix.app.fragments.alerts.AlertsFragment;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.files.base.FileOpener;
import com.dorderix.app.fragments.home.EventFinishedHomeFragment;
import com.dorderix.app.fragments.home.EventHomeFragment;
import com.dorderix.app.fragments.home.base.HomeBaseFragment;
import com.dorderix.app.fragments.messages.InboxFragment;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.helpers.SoundPlayer;
import com.dorderix.app.helpers.StatusBarManager;
import com.dorderix.app.managers.analytics.tracking.events.AnalyticsManager;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.CurrentEventStore;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.firebase.NotificationHelper;
import com.dorderix.app.managers.ui.ContentStateManager;
import com.dorderix.app.managers.ui.ToolbarManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.BaseLayoutType;
import com.dorderix.app.models.enums.NotificationType;
import com.dorderix.ecommerce.R;

@Deprecated
public abstract class ToolbarActivity extends TransitionActivity {

    /**
     * Null when the base layout has no toolbar view or hasToolbar() is false; it is assigned only
     * in setupToolbar.
     */
    private ToolbarManager toolbarManager;
    private ContentStateManager uiManager;
    private ViewGroup contentLayout;
    /**
     * Event captured at creation from CurrentEventStore; onResume replaces it when EventManager
     * reports a different id.
     */
    private Event event;
    /**
     * Set when a push arrives while uiManager exists; cleared only through
     * clearNotificationReceived.
     */
    private boolean notificationReceived;
    /**
     * Starts as this class's simple name and is reassigned from getClassName() in every onStart.
     */
    protected String logTag = ToolbarActivity.class.getSimpleName();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True between onResume and onPause; it is only reported through isFullscreen, and nothing
     * here changes the window because of it.
     */
    private boolean fullscreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout chosen by getBaseLayoutType() must contain the content frame looked up
        // next, or contentLayout is null and the later padding calls throw.
        setContentView(BaseLayoutType.getBaseLayoutResIdFromType(getBaseLayoutType()));
        contentLayout = (ViewGroup) findViewById(R.id.master_layout_content_FrameLayout);

        // A subclass that returns 0 gets only the base layout, with nothing inflated into the
        // content frame.
        if (getLayoutResId() != 0) {
            LayoutInflater.from(this).inflate(getLayoutResId(), contentLayout, true);
        }

        // Binding comes after the subclass layout is attached, so its views can be found.
        ButterKnife.bind(this);

        uiManager = new ContentStateManager(contentLayout);
        uiManager.ensurePromptView();
        event = CurrentEventStore.getCurrentEventWrapper().getEvent();

        // loadData runs before the toolbar exists, so it cannot rely on toolbarManager;
        // initActivity and populateActivity run last, after the toolbar and status bar are set.
        loadData();

        AnalyticsManager.getInstance().setActivity(this);
        // A null screen name skips screen tracking, but the activity is still registered with
        // analytics.
        if (getScreenName() != null) {
            AnalyticsManager.getInstance().trackScreen(getScreenName());
        }

        setupToolbar();

        if (shouldApplyStatusBarColor()) {
            StatusBarManager.getInstance().applyStatusBarColor(this, getStatusBarColor());
        }

        initActivity(contentLayout);
        populateActivity(contentLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        logTag = getClassName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullscreen(true);
        Event newEvent = EventManager.getInstance().getEvent();
        // A change is detected only when both events are known and their ids differ ignoring case.
        // For example, stored id AB12 and new id ab12 count as the same event, and a null stored
        // event never triggers onEventChanged.
        if (event != null && newEvent != null && !(event.getId().equalsIgnoreCase(newEvent.getId()))) {
            this.event = newEvent;
            onEventChanged();
        }
    }

    @Override
    protected void onPause() {
        setFullscreen(false);
        super.onPause();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 777 reopens whatever file FileOpener has pending once this activity gets a
        // result back.
        if (requestCode == 777) {
            FileOpener.getInstance().reopenPendingFile(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared sound player is stopped on destroy, which also stops notification sounds
        // started by handlePushNotification.
        SoundPlayer.getInstance().stop();
        super.onDestroy();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    protected Drawable getToolbarIcon() {
        return null;
    }

    protected int getToolbarMode() {
        return 0;
    }

    protected int getToolbarOffset() {
        return 0;
    }

    protected View.OnClickListener getToolbarMenuListener() {
        return null;
    }

    protected int getToolbarColor() {
        return getResources().getColor(R.color.emb_toolbar);
    }

    protected int getStatusBarColor() {
        return getResources().getColor(R.color.emb_status_bar_color);
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Without a toolbar view in the base layout nothing is configured and toolbarManager stays
        // null.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setContentInsetsAbsolute(0, 0);

            if (hasToolbar()) {
                toolbar.setVisibility(View.VISIBLE);
                toolbarManager = new ToolbarManager(toolbar, this);
                // A null title is passed to ToolbarManager as an empty string.
                toolbarManager.setTitle(getActivityTitle() == null ? "" : getActivityTitle());
                toolbarManager.setLeftButton(getToolbarOffset(), getToolbarIcon(), getToolbarNavigationListener());
                toolbarManager.setRightButton(getToolbarMode(), getToolbarMenuListener(), isToolbarExtended());
                // applyStatusBarStyle depends on toolbarManager, which is created a few lines
                // above.
                applyToolbarDefaults();
                applyStatusBarStyle();
                setupToolbarExtras();
            } else {
                toolbar.setVisibility(View.GONE);
                // With the toolbar hidden the top padding is removed so content starts at the top
                // of the frame.
                contentLayout.setPadding(contentLayout.getPaddingLeft(), 0, contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
            }

        }
    }

    /**
     * Requires toolbarManager, so it is valid only after setupToolbar has built it. A transparent
     * status bar gives the toolbar background 0 and removes the top padding, so content runs under
     * the toolbar; the translucent window flag is added only when getStatusBarColor() is 0.
     * Otherwise the toolbar gets getToolbarColor() and the content is pushed down by the
     * emb_toolbar_height dimension.
     */
    protected void applyStatusBarStyle() {
        boolean transparent = isTransparentStatusBar();

        if (transparent) {
            if (getStatusBarColor() == 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            toolbarManager.setBackgroundColor(0);

            contentLayout.setPadding(contentLayout.getPaddingLeft(), 0, contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        } else {
            toolbarManager.setBackgroundColor(getToolbarColor());
            int toolbarHeight = (int) getResources().getDimension(R.dimen.emb_toolbar_height);
            contentLayout.setPadding(contentLayout.getPaddingLeft(), toolbarHeight, contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        }
    }

    protected void addToolbarView(View toolbarView) {
        if (toolbarView != null && toolbarManager != null) {
            toolbarManager.setCenterContent(toolbarView);
        }
    }


    /**
     * Only toggles the right button's visibility, and does nothing when there is no toolbar.
     */
    protected void setToolbarBackEnabled(boolean enabled) {
        if (toolbarManager != null) {
            toolbarManager.setRightButtonVisible(enabled);
        }
    }

    protected void setToolbarTitleEnabled(boolean enabled) {
        if (toolbarManager != null) {
            toolbarManager.setToolbarVisible(enabled);
        }
    }

    private void applyToolbarDefaults() {
        // Passing 0 sets nothing, because updateNotificationBadge writes only positive counts.
        updateNotificationBadge(0);
    }

    /**
     * Only toolbar mode 3 shows a count, and only values above 0 are written, so a count of 0
     * leaves any earlier badge unchanged. Unlike the other helpers it does not check
     * toolbarManager, so mode 3 needs a built toolbar.
     */
    public void updateNotificationBadge(int badgeValue) {
        if (getToolbarMode() == 3 && badgeValue > 0) {
            toolbarManager.setNotificationsCount(badgeValue);
        }
    }

    /**
     * Precondition: this must be a NavigationMenuActivity, because the cast below throws
     * otherwise. A null navigation listener falls back to going back.
     */
    protected void setupNavigationClick() {
        final View.OnClickListener listener;
        if (getToolbarNavigationListener() == null) {
            listener = new BackClickListener();
        } else {
            listener = getToolbarNavigationListener();
        }

        NavigationFragment navigationFragment = ((NavigationMenuActivity) this).getCurrentFragment();
        // Home fragments under the light event theme keep the toolbar icon drawable; every other
        // case uses the menu button with the same listener.
        if (navigationFragment instanceof HomeBaseFragment && ConfigManager.getInstance().isEventLightTheme()) {
            //just for home fragment icons from drawable.
            toolbarManager.setLeftButtonWithDrawable(listener, getToolbarIcon());
        } else {
            toolbarManager.setMenuButton(listener);
        }
    }

    /**
     * The default is to go back; a subclass returning null still gets back behaviour in
     * setupNavigationClick.
     */
    protected View.OnClickListener getToolbarNavigationListener() {
        return new BackClickListener();
    }

    protected void setToolbarIconRes(int resId) {
        if (toolbarManager != null) {
            toolbarManager.setTitleColor(resId);
        }
    }

    protected abstract void initActivity(View rootView);

    protected abstract void loadData();

    protected abstract void populateActivity(View rootView);

    protected abstract String getActivityTitle();

    protected abstract int getLayoutResId();

    protected abstract String getScreenName();

    protected boolean isToolbarExtended() {
        return false;
    }

    protected boolean hasToolbar() {
        return true;
    }

    protected void setupToolbarExtras() {
        /*override if special views needed to be added to activity toolbar. */
    }

    /**
     * runOnUiThread lets callers on any thread use this. The decisions are based on the app's
     * current foreground activity, which may not be this instance, while the banner is shown
     * through this instance's uiManager.
     */
    public void handlePushNotification(final Intent intent, final String message, final String eventId, final NotificationType notificationType) {
        Logger.info(logTag, "@Received in app push notification");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = DordeRix.getInstance().getCurrentActivity();
                final boolean isNavActivity = activity instanceof NavigationMenuActivity;
                boolean isMessageActivity = activity instanceof MessageThreadActivity;
                boolean showInAppNotification = true;
                boolean isMessageTabActive = false;
                boolean isAlertsTabActive = false;
                // uiManager is null until onCreate builds it; in that case a system notification
                // is posted instead, with the message as both title and text.
                if (uiManager != null) {
                    notificationReceived = true;

                    // While a banner is already shown the push is ignored entirely: no refresh and
                    // no sound.
                    if (!uiManager.isInAppNotificationActive()) {
                        if (isNavActivity) {
                            NavigationMenuActivity navigationMenuActivity = (NavigationMenuActivity) activity;
                            isAlertsTabActive = navigationMenuActivity.getCurrentFragment() instanceof AlertsFragment;
                            isMessageTabActive = navigationMenuActivity.getCurrentFragment() instanceof InboxFragment;
                        }

                        if (uiManager.getInAppNotificationView() != null) {
                            uiManager.getInAppNotificationView().setNotificationType(notificationType);
                        }

                        if (isNavActivity) {
                            updateNotificationUi(activity, notificationType);
                        } else if (isMessageActivity) {
                            MessageThreadActivity messageThreadActivity = (MessageThreadActivity) activity;
                            // eventId is compared with the open thread's attendee id and must be
                            // non-null here. For example, eventId x with attendee x reloads the
                            // thread and later hides the banner, while attendee y keeps the
                            // banner.
                            final String personId = eventId;
                            if (personId.equals(messageThreadActivity.getAttendeeId())) {
                                messageThreadActivity.reloadMessages();
                            } else {
                                // another thread is open, so the notification is still shown
                                isMessageActivity = false;
                            }
                        }

                        // A MESSAGE push is hidden when the inbox tab or the matching thread is
                        // open, and an ALERT push when the alerts tab is open; every other case
                        // shows the banner.
                        if (((isMessageTabActive || isMessageActivity) && notificationType.equals(NotificationType.MESSAGE)) || (isAlertsTabActive && notificationType.equals(NotificationType.ALERT))) {
                            showInAppNotification = false;
                        }

                        if (showInAppNotification) {
                            uiManager.showInAppNotification(message, notificationType);
                        }

                        // The sound plays even when the banner was suppressed.
                        SoundPlayer.getInstance().playSound(R.raw.wood_notification4);
                    }
                } else {
                    NotificationHelper.postNotification(ToolbarActivity.this, intent, message, message);
                }
            }
        });
    }

    /**
     * The caller must pass a NavigationMenuActivity. Drawer counts are always refreshed from the
     * current attendee, or 0 when there is none, and only the fragment matching the push type is
     * refreshed.
     */
    private void updateNotificationUi(Activity activity, NotificationType notificationType) {
        NavigationMenuActivity navigationMenuActivity = (NavigationMenuActivity) activity;
        NavigationFragment currentFragment = navigationMenuActivity.getCurrentFragment();

        if (currentFragment != null) {
            final boolean isHomeFragment = currentFragment instanceof EventHomeFragment | currentFragment instanceof EventFinishedHomeFragment;
            final boolean isAlertsFragment = currentFragment instanceof AlertsFragment;
            final boolean isMessageFragment = currentFragment instanceof InboxFragment;

            Attendee currentAttendee = AttendeeManager.getInstance().getAttendee();
            int currentAttendeeUnreadNotifsCount = (currentAttendee == null) ? 0 : currentAttendee.getUnreadNotificationsCount();
            int currentAttendeeUnreadMessagesCount = (currentAttendee == null) ? 0 : currentAttendee.getUnreadMessagesCount();

            navigationMenuActivity.getNavigationDrawer().setMessagesCount(currentAttendeeUnreadMessagesCount);
            navigationMenuActivity.getNavigationDrawer().setAlertsCount(currentAttendeeUnreadNotifsCount);

            // The toolbar badge changes only for alerts on an event home screen that has a
            // toolbar.
            if (isHomeFragment && notificationType.equals(NotificationType.ALERT) && this.hasToolbar()) {
                if (currentAttendee != null) {
                    updateNotificationBadge(currentAttendee.getUnreadNotificationsCount());
                }
            }

            if (isAlertsFragment && notificationType.equals(NotificationType.ALERT)) {
                ((AlertsFragment) currentFragment).onRefreshStarted();
            }
            if (isMessageFragment && notificationType.equals(NotificationType.MESSAGE)) {
                ((InboxFragment) currentFragment).onRefreshStarted();
            }
        }
    }

    public void clearNotificationReceived() {
        notificationReceived = false;
    }

    protected void refreshUiManager() {
        if (uiManager != null) {
            uiManager.hideEmptyView();
            uiManager.hideErrorView();
            uiManager.hideLoading();
        }
    }

    /**
     * focusedView must be non-null in both branches; hiding uses its window token.
     */
    protected void toggleSoftKeyboard(boolean show, View focusedView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(focusedView, 0);
        } else {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            focusedView.clearFocus();
        }
    }

    protected void navigateToLogin() {
        // onActivityResult here acts only on 777, so the 2002 login result is left to subclasses.
        LoginActivity.startForResult(this, 2002);
    }

    protected BaseLayoutType getBaseLayoutType() {
        return BaseLayoutType.DEFAULT;
    }

    protected String getClassName() {
        // Always returns ToolbarActivity's name, so logTag is the same for every subclass unless
        // this is overridden.
        return ClassNameUtils.simpleNameOf(ToolbarActivity.class);
    }

/*event base methods */

    protected void onEventChanged() {

    }

/* OnClickListener */

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Goes through onBackPressed so that TransitionActivity's exit animation applies.
            onBackPressed();
        }
    }

    public boolean shouldApplyStatusBarColor() {
        return true;
    }

    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    public ContentStateManager getUiManager() {
        return uiManager;
    }

    public Event getCurrentEvent() {
        return event;
    }

    protected View getContentLayout() {
        return contentLayout;
    }

    public boolean isNotificationReceived() {
        return notificationReceived;
    }

    @Override
    protected void onStop() {
        // clear() disposes everything in the container but keeps it reusable if the activity
        // starts again.
        disposables.clear();
        super.onStop();
    }
}
