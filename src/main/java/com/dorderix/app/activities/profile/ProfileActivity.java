/*
 * Shows the signed-in attendee's profile and handles logout. Setup runs initActivity, which reads
 * the event color and restyles the views through onEventChanged. Then populateActivity shows a
 * loading state and fetches the attendee through a callback that holds the screen only weakly.
 * When the attendee arrives, applyToolbarDefaults fills the header, biography and company views,
 * and onNoLink enables logout and hides loading. The toolbar menu opens edit-profile for result,
 * and a successful edit re-runs both setup steps; logout asks for confirmation, verifies the
 * device token, then goes to login, to the event list, or back to the caller.
 */
package com.dorderix.app.activities.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.settings.SettingsActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.AttendeeManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.profile.binding.ProfileFieldBinder;
import com.dorderix.ecommerce.R;

import java.lang.ref.WeakReference;

/**
 * Title: Profile Activity
 * <p>
 * Description: Activity describing the logged in user profile.
 */
public class ProfileActivity extends ToolbarActivity implements PopupMenu.OnMenuItemClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = ClassNameUtils.simpleNameOf(ProfileActivity.class);

    /**
     * The bound view fields are assigned by ProfileActivity_ViewBinding from the layout, so they
     * are not private, and they are null again after unbind.
     */
    @BindView(R.id.view_profile_header_blurred_ImageView) ImageView imageViewBlur;
    @BindView(R.id.view_profile_header_RoundedImageView) ImageView imageView;
    @BindView(R.id.view_profile_header_name_TextViewPlus) TextViewPlus textViewName;
    @BindView(R.id.view_profile_header_job_TextViewPlus) TextViewPlus textViewJob;
    @BindView(R.id.view_profile_header_company_RelativeLayout) RelativeLayout rlAttendeeCompany;
    @BindView(R.id.view_profile_header_company_TextViewPlus) TextViewPlus textViewCompany;

    @BindView(R.id.view_profile_biography_TextViewPlus) TextViewPlus textViewBiography;
    @BindView(R.id.view_profile_summary_TextViewPlus) TextViewPlus tvTitleSummary;

    @BindView(R.id.view_profile_summary_ImageView) ImageView ivTitleSummary;

    @BindView(R.id.btnLogout) ButtonMaskWrapper btnLogout;

    @BindView(R.id.view_profile_summary_root_LinearLayout) LinearLayout layoutBiographyWrapper;
    @BindView(R.id.vSeparatorUpper) View vSeparatorUpper;

    /**
     * Latest attendee stored by AttendeeCallback; it stays null until a load succeeds, and
     * applyToolbarDefaults binds nothing while it is null.
     */
    private Attendee attendee;

    /**
     * Main color of the current event, read in initActivity before onEventChanged and
     * applyToolbarDefaults use it for tinting.
     */
    private Integer themeColor;

    /**
     * Starts the profile activity
     *
     * @param current Activity context
     */
    public static void start(final Activity current) {
        final Intent intent = new Intent(current, ProfileActivity.class);
        current.startActivity(intent);
    }

    /**
     * The caller supplies the request code; when logout leaves a public event, this screen
     * finishes with RESULT_OK and that caller receives it.
     */
    public static void startForResult(final Activity activity, final int requestCode) {
        final Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses a visible intro overlay and leaves the screen only when no overlay
        // is showing.
        if (getUiManager().isIntroVisible()) {
            getUiManager().hideIntro();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2940 is the request code used when edit profile is opened from the menu; on success both
        // setup steps run again, so the attendee is requested again and the header is rebound.
        if (requestCode == 2940 && resultCode == Activity.RESULT_OK) {
            initActivity(getContentLayout());
            populateActivity(getContentLayout());

            Toast.makeText(this, getString(R.string.emb_edit_profile_updated), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onEventChanged() {
        super.onEventChanged();
        // The biography block starts hidden; applyToolbarDefaults shows it once a non-empty
        // summary is loaded.
        layoutBiographyWrapper.setVisibility(View.GONE);
        ivTitleSummary.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_biography, themeColor));
        tvTitleSummary.setTextColor(themeColor);

        // The logout button gets a white background, with its text and left icon in the event
        // color.
        btnLogout.setResBackground(getResources().getColor(R.color.emb_white));
        btnLogout.setTextColor(themeColor);
        btnLogout.setDrawableLeft(ColorHelper.getInstance().getTintedDrawable(R.drawable.btn_logout, themeColor));
    }

    @Override
    public void initActivity(final View rootView) {

        // The color must be read before onEventChanged runs, because it tints the biography icon,
        // the title and the logout button with it.
        themeColor = EventManager.getInstance().getEventMainColor();

        getUiManager().resetState();
        onEventChanged();
    }

    @Override
    public String getActivityTitle() {
        return this.getString(R.string.emb_title_profile);
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_VERTICAL;
    }

    @Override
    protected View.OnClickListener getToolbarMenuListener() {
        // The toolbar menu button opens the popup, and item clicks come back to onMenuItemClick.
        return this::showPopup;
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_profile_options, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the two handled items and false for any other id, so other handlers can
        // process it.
        switch (item.getItemId()) {
            case R.id.menu_profile_edit:
                final Intent editProfile = new Intent(this, EditProfileActivity.class);
                // The extra tells EditProfileActivity it was opened from this screen; the 2940
                // code matches the check in onActivityResult.
                editProfile.putExtra("caller_activity", "from_profile");
                startActivityForResult(editProfile, 2940);

                return true;
            case R.id.menu_profile_settings:
                SettingsActivity.start(this);
                return true;
            default:
                return false;
        }
    }

    /**
     * Nothing is loaded here; the attendee request is made in populateActivity.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void populateActivity(final View rootView) {
        // Loading stays visible until onNoLink runs from either attendee callback.
        getUiManager().showLoading(true);
        getToolbarManager().setBackgroundColor(getResources().getColor(R.color.emb_toolbar));

        // Logout clicks first go through a confirmation dialog before performLogout runs.
        btnLogout.setClickListener(new LogoutClickListener());

        // The callback holds the activity weakly, so a pending request does not keep a closed
        // screen alive; results that arrive after the activity is collected are dropped.
        AttendeeManager.getInstance().loadAttendee(new AttendeeCallback(this));
    }

    @Override
    protected int getToolbarOffset() {
        return 2;
    }

    @Override
    protected int getToolbarMode() {
        return 11;
    }

    /**
     * Static nested class, so it has no implicit reference to the activity; onSuccess and onError
     * only delegate to the handlers below.
     */
    private static class AttendeeCallback implements DataCallback<Attendee, com.dorderix.app.models.Error> {

        private WeakReference<ProfileActivity> activityRef;

        AttendeeCallback(final ProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Attendee data) {
            onAttendeeLoaded(data);
        }

        @Override
        public void onError(com.dorderix.app.models.Error error) {
            onAttendeeError(error);
        }

        public void onAttendeeLoaded(Attendee attendee) {
            // Each handler returns early if the activity has been collected; otherwise it reads
            // the activity from the reference for each use.
            if (activityRef.get() == null) return;
            activityRef.get().attendee = attendee;
            SessionPreferences.getInstance().isAccessGoogleCalendar();
            // Binds the newly stored attendee into the header views before loading is hidden.
            activityRef.get().applyToolbarDefaults();

            //allow user interaction
            activityRef.get().onNoLink();
        }

        public void onAttendeeError(com.dorderix.app.models.Error error) {
            if (activityRef.get() == null) return;
            // On failure, any attendee already bound stays on screen and an error dialog is shown;
            // loading is still cleared so the screen does not stay blocked.
            DialogHelper.showErrorDialog(activityRef.get(), error);

            //allow for user interaction
            activityRef.get().onNoLink();
        }
    }

    /**
     * Shared end of every request path: it re-enables logout and hides loading, whether the
     * request succeeded or failed.
     */
    private void onNoLink() {
        setLogoutEnabled(true);
        getUiManager().hideLoading();
    }

    private void setLogoutEnabled(final boolean enabled) {
        // The button state is left alone once the activity is finishing.
        if (!isFinishing()) {
            btnLogout.setEnabled(enabled);
        }
    }

    private void showError(final Activity context, final com.dorderix.app.models.Error error) {
        DialogHelper.showErrorDialog(context, error);
    }

    private void applyToolbarDefaults() {

        // Does nothing until an attendee has loaded.
        if (this.attendee != null) {
            //bind all avatars
            final ProfileFieldBinder profileFieldBinder = new ProfileFieldBinder();
            profileFieldBinder.bindAvatars(imageViewBlur, imageView, this.attendee.getPhotoUrl());
            profileFieldBinder.setTextOrHide(textViewName, attendee.getName());

            profileFieldBinder.setTitleText(textViewJob, attendee.getJob());
            profileFieldBinder.bindLabel(this, vSeparatorUpper, textViewBiography, attendee.getSummary(), themeColor);
            // The biography row is removed from the layout (GONE) when the summary is empty: ""
            // hides it and any text shows it.
            layoutBiographyWrapper.setVisibility(attendee.getSummary().isEmpty() ? View.GONE : View.VISIBLE);

            profileFieldBinder.setSubtitleText(textViewCompany, attendee.getCompany());
            // The company row uses INVISIBLE rather than GONE, so an empty company still keeps its
            // space in the header.
            rlAttendeeCompany.setVisibility(attendee.getCompany().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void performLogout(final Activity activity) {
        // Computed before the request, so the callback uses the event state at click time; having
        // no event at all counts as public.
        final boolean isPublic = (EventManager.getInstance().getEvent() == null
                || EventManager.getInstance().getEvent().isEventPublic());

        // Loading is turned on and the button disabled to block repeated logout taps until
        // onNoLink runs in either callback.
        getUiManager().showLoading(true);
        setLogoutEnabled(false);

        // The Boolean result says whether logout took effect: true leads to a session reset and
        // navigation, false to an error message.
        LoginManager.getInstance().verifyDeviceToken(
                SessionPreferences.getInstance().getGcmDeviceToken(),
                new DataCallback<Boolean, com.dorderix.app.models.Error>() {

                    @Override
                    public void onSuccess(final Boolean loggedOut) {
                        handleLogoutResult(loggedOut);
                    }

                    @Override
                    public void onError(final com.dorderix.app.models.Error error) {
                        handleError(error);
                    }

                    public void handleLogoutResult(final Boolean loggedOut) {

                        // Loading is cleared and logout re-enabled before any navigation or
                        // message.
                        ProfileActivity.this.onNoLink();

                        if (loggedOut) {
                            // The second argument is true only for a non-public event.
                            EventFlowManager.getInstance().resetSession(ProfileActivity.this, !isPublic);

                            //check for old login system
                            if (ConfigManager.getInstance().usesOldLoginSystem()) {
                                // With the old login system the user goes to LoginActivity
                                // whatever the event's visibility.
                                startActivity(IntentHelper.createIntent(activity, LoginActivity.class, true));
                            } else {
                                // For a private event the user is sent to the event list; for a
                                // public one the caller gets RESULT_OK and this screen closes.
                                if (!isPublic) {
                                    EventListActivity.startEventList(ProfileActivity.this, true);
                                } else {
                                    ProfileActivity.this.setResult(Activity.RESULT_OK);
                                    ProfileActivity.this.finish();
                                }
                            }
                        } else {
                            // A false result leaves the session untouched and only shows a
                            // message.
                            DialogHelper.showMessageDialog(ProfileActivity.this, getString(R.string.emb_error_logout));
                        }
                    }

                    public void handleError(com.dorderix.app.models.Error error) {
                        // A request error shows the error dialog and restores the button; no
                        // session state changes.
                        showError(ProfileActivity.this, error);
                        ProfileActivity.this.onNoLink();
                    }
                }
        );
    }

    /**
     * Inner (non-static) class, so it can call performLogout on the enclosing activity.
     */
    private class LogoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // ask for confirmation
            DialogHelper.showConfirmDialog(
                    ProfileActivity.this,
                    getString(R.string.emb_logout_confirm),
                    getString(R.string.emb_button_logout),
                    (dialog, which) -> LogoutClickListener.this.onLogoutConfirmed(dialog, which),
                    getString(R.string.emb_button_cancel),
                    (dialog, which) -> onLogoutCancelled(dialog, which));
        }

        /**
         * Confirming starts logout; cancelling only closes the dialog and has no other effect.
         */
        private void onLogoutConfirmed(final DialogInterface dialog, final int which) {
            performLogout(ProfileActivity.this);
        }

        private void onLogoutCancelled(final DialogInterface dialog, final int which) {
            //do nothing
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    public String getScreenName() {
        return "Profile";
    }
}
