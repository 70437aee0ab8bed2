/*
 * Hosts a navigation drawer whose fragments are switched by a lazily built
 * NavigationDrawerManager, while an inner listener keeps menuType, the toolbar, the status bar and
 * the badge in step with the fragment shown. Navigation requests come from the toolbar
 * notification button and from EventBus messages for notifications, beacon actions and reloads.
 * Some requests relaunch this activity with an intent extra, or with a goto type stored in
 * SessionPreferences. populateActivity selects the starting menu, then consumes those values and
 * replays them 250 ms later on the UI thread. Toolbar and status bar settings are read from the
 * current fragment, with defaults when there is none.
 */
package com.dorderix.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.blissapplications.android.logging.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.messages.MessageThreadActivity;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.CurrentEventStore;
import com.dorderix.app.managers.ui.NavigationDrawerManager;
import com.dorderix.app.models._eventBus.ActivityReloadEvent;
import com.dorderix.app.models._eventBus.EventBusMessageForBeaconActions;
import com.dorderix.app.models._eventBus.EventBusMessageForNotifications;
import com.dorderix.app.models.api.beacons.actions.ActionType;
import com.dorderix.app.models.api.beacons.payloads.BasePayload;
import com.dorderix.app.models.api.beacons.payloads.GoToPayload;
import com.dorderix.app.models.api.beacons.payloads.UrlPayload;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.enums.BaseLayoutType;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.enums.NotificationType;
import com.dorderix.ecommerce.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationMenuActivity extends ToolbarActivity {

    /**
     * Currently selected menu, starting at HOME. The listener's onMenuTypeChanged updates it, and
     * it is saved and restored under "menu_index". It can become null if a restored bundle lacks
     * that key.
     */
    private MenuType menuType = new MenuType(MenuType.Type.HOME);
    /**
     * Created lazily by ensureController, so methods that can run before initActivity test it for
     * null.
     */
    private NavigationDrawerManager controller;
    /**
     * Only ever reset to false in this class. While it is true, onResume skips refreshing the
     * fragment UI and the default transition becomes a horizontal slide.
     */
    private boolean skipResume;
    private MenuChangeListener menuListener;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public String getActivityTitle() {
        if (controller != null && controller.getCurrentFragment() != null) {
            return controller.getCurrentFragment().getTitle();
        }
        return "";
    }

    @Override
    protected void initActivity(View view) {
        // The listener must exist before ensureController runs, because the controller receives it
        // once, at construction; a controller built earlier would hold null.
        menuListener = new MenuChangeListener();
        ensureController();
        controller.init();
    }

    /**
     * Receives the controller's callbacks and keeps the activity's menuType, toolbar, status bar
     * and notification badge matched to the fragment on screen.
     */
    private class MenuChangeListener implements NavigationDrawerManager.NavigationCallback {

        @Override
        public void onMenuTypeChanged(MenuType menuType) {
            NavigationMenuActivity.this.menuType = menuType;
        }

        @Override
        public void onFragmentShown(NavigationFragment fragment) {
            if (controller != null) {
                // Marks the shown fragment's menu entry as the active one in the drawer.
                controller.updateActiveState(fragment.getMenuType());
            }
            if (getToolbarManager() != null) {
                getToolbarManager().setTitle(fragment.getTitle());
                getToolbarManager().setRightButton(-1, null, false);
            }
            applyStatusBarStyle();
            // The badge count is the attendee's unread notifications, or 0 when the current event
            // has no attendee.
            updateNotificationBadge(
                    CurrentEventStore.getCurrentEventWrapper().getAttendee() == null ?
                            0 : CurrentEventStore.getCurrentEventWrapper().getAttendee().getUnreadNotificationsCount()
            );
            setupNavigationClick();
        }

        @Override
        public void onStackEmpty() {
            // An empty fragment back stack closes the whole activity.
            NavigationMenuActivity.this.finish();
        }
    }


    @Override
    protected void populateActivity(View view) {
        if (controller != null) {
            // Selects the saved menu, or HOME if it is null, first; the navigations scheduled
            // below run 250 ms later, after this selection.
            controller.selectMenuType(menuType == null ? new MenuType(MenuType.Type.HOME) : menuType);
            // Toolbar notification clicks navigate in place, without the current-activity check
            // used for EventBus messages.
            getUiManager().setNotificationClickListener(type -> openNotificationMenu(type));

            if (getIntent().hasExtra("event_bus_caller")) {
                NotificationType notificationType = (NotificationType) getIntent().getSerializableExtra("event_bus_caller");
                // Removing the extra means this intent no longer triggers the navigation if it is
                // read again.
                getIntent().removeExtra("event_bus_caller");

                schedule(notificationType);
            }

            if (getIntent().hasExtra("reloading")) {
                getIntent().removeExtra("reloading");

                scheduleReload();
            }

            // A goto type left in SessionPreferences by a confirmed beacon GOTO is consumed once:
            // parsed, cleared, then navigated to.
            if (!SessionPreferences.getInstance().getGotoMenuType().isEmpty()) {
                MenuType destination = MenuType.getTypeFromString(SessionPreferences.getInstance().getGotoMenuType());
                SessionPreferences.getInstance().clearGotoMenuType();

                scheduleGoto(destination);
            }
        }
    }

    private void openNotificationMenu(NotificationType type) {
        handleNotification(type, false);
    }

    private void scheduleReload() {
        // Each call makes a new Timer, and its task runs on the timer's background thread, so the
        // navigation is posted back with runOnUiThread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a reload, navigation always returns to HOME.
                        NavigationMenuActivity.this.controller.navigateTo(new MenuType(MenuType.Type.HOME), false);
                    }
                });
            }
        }, 250);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onEventChanged() {
        super.onEventChanged();
        // Passes the newly current event's main color to the drawer.
        controller.setMainColor(getCurrentEvent().getMainColor());
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // onStart runs every time the activity comes back to the foreground, but unregistering
            // happens only in onDestroy, so repeat registrations throw EventBusException.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // Ignored when already registered
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    /**
     * MAIN delivery lets this handler start activities and touch UI whatever thread posted the
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessageForNotifications(EventBusMessageForNotifications message) {
        // true sends the request through the current-activity check and relaunches this activity
        // instead of navigating in place.
        handleNotification(message.getNotificationType(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessageForBeaconActions(EventBusMessageForBeaconActions message) {
        handleBeaconAction(message.getActionType(), message.getPayload());
    }

    /**
     * No thread mode is given, so EventBus's default POSTING mode calls this on the thread that
     * posted the event.
     */
    @Subscribe
    public void onActivityReload(ActivityReloadEvent event) {
        Logger.log("EventBus", "Receiving ActivityReloadEvent");
        // Starts this activity again with "reloading" set, an extra that populateActivity turns
        // into a delayed HOME navigation.
        Intent intent = IntentHelper.createIntent(this, NavigationMenuActivity.class, true);
        intent.putExtra("reloading", true);

        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (controller != null) {
            // Syncs the drawer toggle once the base class has finished its post-create work.
            controller.syncDrawerToggle();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ensureController();
        // Forwarded to the controller, which is built first if it does not exist yet.
        controller.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When skipResume is false, the current fragment rebuilds its UI on every resume. The flag
        // is cleared either way, so it skips a single resume.
        if (!skipResume) {
            ensureController();
            if (controller.getCurrentFragment() != null) {
                controller.getCurrentFragment().setupUi();
            }
        }
        skipResume = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the selected menu survive recreation; onRestoreInstanceState reads the same key.
        outState.putParcelable("menu_index", menuType);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Overwrites menuType with the restored value. If a controller exists and the value is
        // present, it reloads that menu and reshows its fragment.
        menuType = savedInstanceState.getParcelable("menu_index");
        if (controller != null && menuType != null) {
            controller.loadMenuType(menuType, false);
            controller.showCurrentFragment(getSupportFragmentManager());
        }
    }

    @Override
    public void onBackPressed() {
        ensureController();
        // Back first closes an open drawer; otherwise it pops the controller's back stack, and
        // closing the activity is left to the listener's onStackEmpty.
        if (controller.isDrawerOpen()) {
            controller.toggleDrawer();
        } else {
            controller.popBackStack(getSupportFragmentManager());
        }
    }

    @Override
    protected BaseLayoutType getBaseLayoutType() {
        return BaseLayoutType.NAVIGATION_DRAWER;
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return skipResume ? ActivityTransitionType.SLIDE_HORIZONTAL : ActivityTransitionType.NO_ANIMATION;
    }


    @Override
    protected View.OnClickListener getToolbarNavigationListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.toggleDrawer();
            }
        };
    }

    @Override
    protected Drawable getToolbarIcon() {
        // With a light event theme, the menu icon is tinted with the light-theme image color;
        // otherwise the base icon is used.
        if (ConfigManager.getInstance().isEventLightTheme()) {
            return ColorHelper.getInstance().getTintedDrawable(R.drawable.selector_btn_menu, getResources().getColor(R.color.imageview_theme_light));
        }
        return super.getToolbarIcon();
    }

    @Override
    protected int getToolbarOffset() {
        return 1;
    }

    @Override
    protected int getToolbarMode() {
        // The toolbar getters below read from the current fragment and fall back when none is
        // shown: mode 0, no menu listener, color 0, a transparent status bar, and the base status
        // bar color.
        return controller != null && controller.getCurrentFragment() != null ? controller.getCurrentFragment().getIconRes() : 0;
    }

    @Override
    protected View.OnClickListener getToolbarMenuListener() {
        return controller != null && controller.getCurrentFragment() != null ? controller.getCurrentFragment().getActionListener() : null;
    }

    @Override
    protected int getToolbarColor() {
        return controller != null && controller.getCurrentFragment() != null ? controller.getCurrentFragment().getToolbarColor(getBaseContext()) : 0;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return controller != null && controller.getCurrentFragment() != null ? controller.getCurrentFragment().isHeaderVisible() : true;
    }

    @Override
    protected int getStatusBarColor() {
        return controller != null && controller.getCurrentFragment() != null ? controller.getCurrentFragment().getStatusBarColor(getBaseContext()) : super.getStatusBarColor();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * With checkActivity true (the EventBus path), this relaunches the activity carrying the type
     * under "event_bus_caller", unless the app's current activity is a MessageThreadActivity, in
     * which case nothing happens. With false, it navigates in place.
     */
    private void handleNotification(NotificationType notificationType, boolean checkActivity) {
        if (checkActivity) {
            if (!(DordeRix.getInstance().getCurrentActivity() instanceof MessageThreadActivity)) {
                    Intent i = IntentHelper.createIntent(this, NavigationMenuActivity.class, true);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    i.putExtra("event_bus_caller", notificationType);
                    startActivity(i);
            }
        } else {
            // MESSAGE opens MESSAGES and any other type opens ALERTS. For example, a MESSAGE
            // passed from the toolbar click shows the MESSAGES menu.
            if (notificationType.equals(NotificationType.MESSAGE)) {
                controller.navigateTo(new MenuType(MenuType.Type.MESSAGES), false);
            } else {
                controller.navigateTo(new MenuType(MenuType.Type.ALERTS), false);
            }
        }
    }

    private void handleBeaconAction(ActionType actionType, BasePayload payload) {

        // Only URL and GOTO actions are handled, each only when the payload has the matching
        // class; any other combination does nothing.
        if (actionType.equals(ActionType.URL)) {
            if (payload instanceof UrlPayload) {

                UrlPayload urlPayload = ((UrlPayload) payload);
                final String url = urlPayload.getUrl();

                String message = getResources().getString(R.string.beacon_for_url_message);
                // The dialog is attached to the activity DordeRix reports as current. "Yes" opens
                // the URL from that activity and "no" just dismisses.
                DialogHelper.showDialogWithTitleRes(DordeRix.getInstance().getCurrentActivity(),
                        android.R.drawable.ic_dialog_info, R.string.beacon_for_url_title, String.format(message, url),
                        getString(R.string.emb_dialog_notice_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                IntentHelper.openUrl(DordeRix.getInstance().getCurrentActivity(), url);
                            }
                        }, getString(R.string.emb_dialog_notice_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }, false);
            }
        } else if (actionType.equals(ActionType.GOTO)) {
            if (payload instanceof GoToPayload) {
                MenuType destination = ((GoToPayload) payload).getDestinyMenuType();
                // A missing destination falls back to HOME, and its enum name fills the message's
                // format placeholder.
                if (destination == null) {
                    destination = new MenuType(MenuType.Type.HOME);
                }

                final MenuType menuType = destination;
                String message = getResources().getString(R.string.beacon_for_goto_message);
                DialogHelper.showDialogWithTitleRes(DordeRix.getInstance().getCurrentActivity(),
                        android.R.drawable.ic_dialog_info, R.string.beacon_for_goto_title, String.format(message, destination.getType().name()),
                        getString(R.string.emb_dialog_notice_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // When the current activity is not a NavigationMenuActivity, the
                                // destination name is stored in SessionPreferences and this
                                // activity is brought forward, and populateActivity later reads
                                // and clears that value. Otherwise the controller navigates
                                // directly.
                                if (!(DordeRix.getInstance().getCurrentActivity() instanceof NavigationMenuActivity)) {
                                    SessionPreferences.getInstance().setGotoMenuType(menuType.getType().name());

                                    Intent intent = IntentHelper.createIntent(NavigationMenuActivity.this, NavigationMenuActivity.class, true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                } else {
                                    controller.navigateTo(menuType, false);
                                }


                            }
                        }, getString(R.string.emb_dialog_notice_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }, false);

            }
        }
    }


    /**
     * Uses the same 250 ms delay and UI-thread hop as scheduleReload, with the same MESSAGE/ALERTS
     * choice as handleNotification's in-place branch.
     */
    private void schedule(final NotificationType notificationType) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (notificationType.equals(NotificationType.MESSAGE)) {
                            controller.navigateTo(new MenuType(MenuType.Type.MESSAGES), false);
                        } else {
                            controller.navigateTo(new MenuType(MenuType.Type.ALERTS), false);
                        }
                    }
                });
            }
        }, 250);
    }

    private void scheduleGoto(final MenuType menuType) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The destination was parsed from SessionPreferences by populateActivity
                        // before the delay.
                        controller.navigateTo(menuType, false);
                    }
                });
            }
        }, 250);
    }

    /**
     * Creates the controller once, with whatever menuListener holds at that moment; later calls
     * keep the existing one.
     */
    private void ensureController() {
        if (controller == null) {
            controller = new NavigationDrawerManager(menuListener);
        }
    }

    public NavigationDrawerManager getNavigationDrawer() {
        return controller;
    }

    public NavigationFragment getCurrentFragment() {
        // Null until a controller has been created.
        return controller == null ? null : controller.getCurrentFragment();
    }

    public void setToolbarVisible(boolean visible) {
        if (getToolbarManager() != null) {
            // Toggles only the toolbar's notification visibility, and does nothing without a
            // toolbar manager.
            getToolbarManager().setNotificationsVisible(visible);
        }
    }

    public void setToolbarButtonsEnabled(boolean enabled) {
        if (getToolbarManager() != null) {
            getToolbarManager().setButtonsEnabled(enabled);
        }
    }

    /**
     * Lets outside code trigger the same toolbar, status bar and badge refresh as the controller
     * callback. It does nothing before initActivity creates the listener.
     */
    public void onFragmentShown(NavigationFragment fragment) {
        if (menuListener != null) {
            menuListener.onFragmentShown(fragment);
        }
    }
}
