/*
 * Shows the attendee's settings, a calendar-access switch and logout and delete actions, with
 * SettingsViewModel bound to the layout. bindData tints the switches with the event accent colour
 * and wires up the calendar switch. onStartData subscribes to the view model's two relays: a
 * delete signal opens a confirmation dialog, whose confirm button calls clearAttendee, which in
 * turn fires the logout signal that runs openLogin. Calendar access flows from the switch or the
 * permission dialog into onCalendarAllowed or onCalendarDenied, which keep the switch,
 * SessionPreferences and the UI manager's denied flag in step. Logout calls LoginManager with the
 * stored device token and then routes to the event list, back to the caller, or to LoginActivity.
 */
package com.dorderix.app.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.blissapplications.android.utils.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.mvvm.ToolbarActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.constants.FeatureFlags;
import com.dorderix.app.databinding.SettingsBindingBase;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.helpers.placeholder.Placeholder;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.views.generic_dialogs.CalendarPermissionDialog;
import com.dorderix.ecommerce.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingsActivity extends ToolbarActivity {
    /**
     * Log tag used by every Logger call in this class, including the calls inside the logout
     * callback.
     */
    public final String tag = "SettingsActivity";

    public static void start(Context context) {
        final Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected BasePresenter createViewModel() {
        return createSettingsViewModel();
    }

    @Override
    protected String getTrackingName() {
        return null;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getNavigationIconRes() {
        return 6;
    }

    @Override
    protected int getMenuRes() {
        return 5;
    }

    protected SettingsViewModel createSettingsViewModel() {
        return new SettingsViewModel();
    }

    @Override
    protected void onBindingReady(ViewDataBinding binding) {
        bindData((SettingsBindingBase) binding);
    }

    /**
     * Expects getViewModel to return the SettingsViewModel built by createSettingsViewModel; every
     * cast to SettingsViewModel in this class relies on that.
     */
    protected void bindData(final SettingsBindingBase settingsBinding) {
        settingsBinding.setViewModel((SettingsViewModel) getViewModel());
        tintSwitch(settingsBinding.notificationsSwitch);
        tintSwitch(settingsBinding.marketingSwitch);
        // The initial checked state comes from the stored calendar preference and is set before
        // the listener is attached, so restoring it does not trigger a permission request.
        settingsBinding.notificationsSwitch.setChecked(SessionPreferences.getInstance().isAccessGoogleCalendar());
        settingsBinding.notificationsSwitch.setOnCheckedChangeListener(new CheckedListener());

        // The switch and its title are shown or hidden together, following the notifications
        // feature flag.
        settingsBinding.notificationsSwitch.setVisibility(FeatureFlags.isNotificationsEnabled() ? View.VISIBLE : View.GONE);
        settingsBinding.titleText.setVisibility(FeatureFlags.isNotificationsEnabled() ? View.VISIBLE : View.GONE);
        ((SettingsViewModel) getViewModel()).setSaving(true);
    }

    @Override
    protected void onViewReady() {
        // The permission dialog is offered only while an attendee is present; the user's answer
        // arrives in DialogCallback.
        if (AttendeeManager.getInstance().getAttendee() != null)
            getUiManager().showPermissionDialog(new DialogCallback());
    }

    /**
     * The logout stream has no observeOn, so onSaveDone runs on whichever thread emits into the
     * relay; the delete stream moves to the main thread because it shows a dialog. Both
     * subscriptions are registered through addDisposable.
     */
    @Override
    public void onStartData() {
        ((SettingsViewModel) getViewModel()).getLogoutSignal()
            .doOnSubscribe(disposable -> addDisposable(disposable))
            .subscribeOn(Schedulers.io())
            .subscribe(signal -> onSaveDone(signal), e -> logError(e));

        ((SettingsViewModel) getViewModel()).getDeleteSignal()
            .doOnSubscribe(disposable -> addDisposable(disposable))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(signal -> confirmDelete(signal));
    }

    private void onSaveDone(Placeholder signal) throws Exception {
        openLogin(this);
    }

    private void logError(Throwable e) {
        Logger.error(tag, "", e);
    }

    /**
     * Confirming leads to the view model's clearAttendee; cancelling goes to ignoreDialog, which
     * takes no action.
     */
    private void confirmDelete(Placeholder signal) throws Exception {
        DialogHelper.showConfirmDialog(
            this,
            getString(R.string.lbl_settings_alert_description),
            getString(R.string.lbl_settings_delete_button),
            (dialog, id) -> onDeleteConfirmed(dialog, id),
            getString(R.string.emb_button_cancel),
            SettingsActivity::ignoreDialog
        );
    }

    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        ((SettingsViewModel) getViewModel()).clearAttendee();
    }

    private static void ignoreDialog(DialogInterface dialog, int id) {

    }

    /**
     * Builds two-state colour lists: unchecked uses emb_grey_medium and checked uses the event
     * accent colour, and the track uses the same pair at half alpha. The rows of states must match
     * the colour arrays index by index; the minus sign marks the unchecked state.
     */
    private void tintSwitch(final SwitchCompat switchCompat) {
        final int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        final int thumbColors[] = {
            ContextCompat.getColor(DordeRix.getContext(), R.color.emb_grey_medium),
            ((SettingsViewModel) getViewModel()).getAccentColor()
        };
        final int trackColors[] = {
            ColorHelper.withAlpha(0.5f, ContextCompat.getColor(DordeRix.getContext(), R.color.emb_grey_medium)),
            ColorHelper.withAlpha(0.5f, ((SettingsViewModel) getViewModel()).getAccentColor())
        };
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getThumbDrawable()), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getTrackDrawable()), new ColorStateList(states, trackColors));
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.lbl_settings);
    }

    @Override
    protected View.OnClickListener getMenuClickListener() {
        return view -> onToggleClicked(view);
    }

    private void onToggleClicked(View view) {
        // Reaches requestLogout only while isSaving is false; requestLogout emits the delete
        // signal, so a click ends in the delete confirmation dialog.
        if (!((SettingsViewModel) getViewModel()).isSaving()) {
            ((SettingsViewModel) getViewModel()).requestLogout();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only calendar requests; results for any other request code are ignored.
        if (requestCode == 3) {
            int counter = 0;
            // Access counts as allowed only when every result is granted: with two permissions and
            // one granted, counter 1 differs from length 2 and the denied path runs. An empty
            // grantResults gives 0 == 0 and goes to onCalendarAllowed, which re-checks the
            // permissions itself.
            for (int i = 0; i < grantResults.length; i++)
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) counter++;
            final boolean allowed = (counter == grantResults.length);
            if (allowed) onCalendarAllowed();
            else {
                onCalendarDenied();
                // After a denial, each permission that is still missing and has no rationale to
                // show gets a toast saying it will not be asked again; calendar and accounts are
                // checked separately, so both toasts can appear.
                if (!PermissionManager.getInstance().hasCalendarPermission(this) && !PermissionManager.getInstance().showCalendarRationale(this)){
                    Toast.makeText(this, this.getString(R.string.permission_for_calendar_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                }
                if(!PermissionManager.getInstance().hasAccountsPermission(this) && !PermissionManager.getInstance().showAccountsRationale(this)){
                    Toast.makeText(this, this.getString(R.string.permission_for_accounts_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void onCalendarAllowed() {
        // Requires both calendar and accounts permissions; if either is missing, it requests them
        // instead of changing the switch or the preferences.
        if (PermissionManager.getInstance().hasCalendarAndAccountsPermissions(this)) {
            ((SettingsBindingBase) binding).notificationsSwitch.setChecked(true);
            SessionPreferences.getInstance().setAccessGoogleCalendar(true);
            SessionPreferences.getInstance().setGoogleCalendarShowDialog(true);
            Logger.debug(tag, "The user has allowed access to google calendar");
            getUiManager().setPermissionDenied(false);
            ((SettingsBindingBase) binding).notificationsSwitch.setEnabled(true);
        } else {
            PermissionManager.getInstance().requestCalendarPermissions(this);
        }
    }

    /**
     * Unchecks and re-enables the switch, stores calendar access as off and marks the permission
     * as denied in the UI manager; the show-dialog preference is set to true here, as it is in
     * onCalendarAllowed.
     */
    private void onCalendarDenied() {
        ((SettingsBindingBase) binding).notificationsSwitch.setChecked(false);
        SessionPreferences.getInstance().setAccessGoogleCalendar(false);
        SessionPreferences.getInstance().setGoogleCalendarShowDialog(true);
        Logger.debug(tag, "The user has disabled access to google calendar");
        getUiManager().setPermissionDenied(true);
        ((SettingsBindingBase) binding).notificationsSwitch.setEnabled(true);
    }


    /**
     * Logs the user out and leaves the settings screen.
     *
     * @param activity Context activity used to open the login screen
     */
    private void openLogin(final Activity activity) {
        // Computed once before the request and captured by the callback; having no current event
        // counts as public. For a private event, resetSession receives true and, under the new
        // login system, the user is sent to the event list.
        final boolean isPublic  = EventManager.getInstance().getEvent() == null
                || EventManager.getInstance().getEvent().isEventPublic();
        getUiManager().showLoading(true);
        final SessionPreferences sp = SessionPreferences.getInstance();
        // Sends the stored device token to verifyDeviceToken; the callback receives a Boolean on
        // success and an Error on failure.
        LoginManager.getInstance().verifyDeviceToken(sp.getGcmDeviceToken(), new DataCallback() {
            @Override
            public void onSuccess(Object logoutSuccess) {
                onLogoutResult((Boolean) logoutSuccess);
            }

            @Override
            public void onError(Object error) {
                onLogoutError((com.dorderix.app.models.Error) error);
            }

            /**
             * Handles the logout result and leaves the settings screen on success.
             *
             * @param logoutSuccess {@code true} if the logout succeeded, {@code false} if not.
             */
            public void onLogoutResult(Boolean logoutSuccess) {
                // Loading is hidden before branching, so every outcome ends with it hidden,
                // including a false result that shows the logout error dialog.
                hideLoading2();
                if (logoutSuccess) {
                    // After the reset, the old login system opens LoginActivity; under the new
                    // system a public event sets RESULT_OK and finishes, and a private event opens
                    // the event list.
                    EventFlowManager.getInstance().resetSession(SettingsActivity.this, !isPublic);
                    if (!ConfigManager.getInstance().usesOldLoginSystem()) {
                        if (!isPublic) {
                            EventListActivity.startEventList(SettingsActivity.this, true);
                        } else {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else {
                        startActivity(IntentHelper.buildIntent(activity, LoginActivity.class, true));
                    }
                } else {
                    DialogHelper.showMessageDialog(SettingsActivity.this, getString(R.string.emb_error_logout));
                }
            }

            /**
             * Logs the error and hides the loading element.
             */
            public void onLogoutError(com.dorderix.app.models.Error error) {
                // Only logs the error and hides loading; no message is shown to the user on this
                // path.
                Logger.error(tag, error.getErrorMessage());
                hideLoading2();
            }
        });
    }

    /**
     * Hides the loading element from the screen.
     */
    private void hideLoading2() {
        getUiManager().hideLoading();
    }

    private class CheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning the switch on disables it until onCalendarAllowed or onCalendarDenied
            // re-enables it, and starts the permission request; turning it off only clears the
            // stored preference and revokes no permission.
            if (isChecked) {
                ((SettingsBindingBase) binding).notificationsSwitch.setEnabled(false);
                getUiManager().requestCalendarPermission();
            } else {
                SessionPreferences.getInstance().setAccessGoogleCalendar(false);
            }
        }
    }

    private class DialogCallback implements CalendarPermissionDialog.Listener {
        @Override
        public void onAllowed() {
            onCalendarAllowed();
        }

        @Override
        public void onDenied() {
            onCalendarDenied();
        }
    }
}
