package com.dorderix.app.managers.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorderix.app.DordeRix;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.dialog.DialogInfoModel;
import com.dorderix.app.models.enums.NotificationType;
import com.dorderix.app.models._eventBus.EventBusMessageForNotifications;
import com.dorderix.app.views.generic_dialogs.CalendarPermissionDialog;
import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.app.views.generic_dialogs.ErrorView;
import com.dorderix.app.views.generic_dialogs.GenericDialog;
import com.dorderix.app.views.generic_dialogs.HelpView;
import com.dorderix.app.views.generic_dialogs.InAppNotificationView;
import com.dorderix.app.views.generic_dialogs.IntroView;
import com.dorderix.app.views.generic_dialogs.LoadingView;
import com.dorderix.app.views.generic_dialogs.PromptView;
import com.dorderix.app.views.generic_dialogs.RatingView;
import com.dorderix.ecommerce.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Owns overlay views that are created lazily, on first use, and added to one container. Each show
 * method brings its view to the front, so the overlay shown most recently sits on top. Every view
 * is built with the context returned by DordeRix.getContext(), not with the container's own
 * context.
 */
public class ContentStateManager {

    private final ViewGroup container;

    // Views
    private LoadingView loadingView;
    private IntroView placeholderView;
    private EmptyView emptyView;
    private ErrorView errorView;
    private HelpView helpView;
    private RatingView ratingView;
    private GenericDialog attendeesView;
    private InAppNotificationView inAppNotificationView;
    private PromptView promptView;
    private CalendarPermissionDialog permissionDialog;
    private EditText inputBar;

    /**
     * Constructor
     *
     * @param view container view group
     */
    public ContentStateManager(View view) {
        // The cast throws ClassCastException unless the given view is a ViewGroup.
        container = (ViewGroup) view;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Shows the content: hides the loading, empty and error views
     */
    public void resetState() {
        // Only the loading, empty and error views are hidden. The intro, help, rating, attendees,
        // notification, permission and prompt views keep their current state.
        hideLoading();
        hideEmptyView();
        hideErrorView();
    }

    // ==============================================================================================
    // Loading view

    /**
     * Shows the loading view with default color
     */
    public void showLoadingDefault() {
        showLoading(true);
    }


    /**
     * Shows a loading animation
     *
     * @param show true to show, otherwise false
     */
    public void showLoading(boolean show) {
        // A background color of 0 is fully transparent, so the default loading view lets the
        // content behind it show through.
        showLoadingWithColor(show, 0);
    }

    /**
     * Shows a loading animation
     *
     * @param show true to show, otherwise false
     */
    public void showLoadingWithColor(boolean show, int backgroundColor) {

        // The view is created and attached on the first call even when show is false. Later calls
        // reuse that same instance.
        if (loadingView == null) {
            loadingView = new LoadingView(DordeRix.getContext());
            container.addView(loadingView);
        }

        loadingView.setBackgroundColor(backgroundColor);
        // It is brought to the front on every call, so the loader stays above overlays that were
        // added after it.
        container.bringChildToFront(loadingView);
        loadingView.show(show);
    }

    /**
     * Hides the loading animation
     */
    public void hideLoading() {
        // Hiding before the first show is a no-op. No view is created just to hide it.
        if (loadingView != null) loadingView.hide();
    }

    /**
     * Returns if the loading view is currently visible; false otherwise
     *
     * @return is currently visible
     */
    public boolean isLoadingVisible() {
        // Returns false if the view was never created. Only View.VISIBLE counts as visible, so
        // INVISIBLE and GONE both read as hidden.
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    // ==============================================================================================
    // Placeholder view

    /**
     * Shows a placeholder view
     *
     * @param titleMessageResId message title resource id
     * @param subtitleResId     message subtitle resource id
     */
    public void showIntro(int titleMessageResId, int subtitleResId) {
        // This is the same lazy creation as ensureIntroView, so the view is attached to the
        // container only once.
        if (placeholderView == null) {
            placeholderView = new IntroView(DordeRix.getContext());
            container.addView(placeholderView);
        }

        container.bringChildToFront(placeholderView);
        placeholderView.setTexts(titleMessageResId, subtitleResId);
        placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * Lazy instantiate the placeholder view
     */
    public void ensureIntroView() {
        if (placeholderView == null) {
            placeholderView = new IntroView(DordeRix.getContext());
            container.addView(placeholderView);
        }
    }

    /**
     * Hides the placeholder view
     */
    public void hideIntro() {
        if (placeholderView != null) placeholderView.setVisibility(View.GONE);
    }

    /**
     * Returns if the placeholder view is currently visible; false otherwise
     *
     * @return is currently visible
     */
    public boolean isIntroVisible() {
        return placeholderView != null && placeholderView.getVisibility() == View.VISIBLE;
    }

    // ==============================================================================================
    // Empty view

    /**
     * Lazy instatiate the empty view
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyView(DordeRix.getContext());
            // Index 0 puts the empty view behind every existing child, unlike the other overlays.
            // It therefore sits under the content until a show method brings it to the front.
            container.addView(emptyView, 0);
        }
    }

    /**
     * Shows the empty view with default parameters
     */
    public void showEmptyViewDefault() {
        ensureEmptyView();
        container.bringChildToFront(emptyView);
        emptyView.showDefault();
    }


    public void showEmptyViewWithDefaultIcon() {
        showEmptyWithIcon(R.drawable.ic_embly_large_grey);
    }

    /**
     * Shows the empty view with an icon and default parameters
     *
     * @param iconResId icon resource id
     */
    public void showEmptyWithIcon(int iconResId) {
        // Title and subtitle are passed as empty strings, not null.
        showEmptyWithText(iconResId, "", "");
    }

    /**
     * Shows the empty view with an icon and text
     *
     * @param iconResId    icon resource id
     * @param titleResId   title resource id
     * @param subtitleResId message resource id
     */
    public void showEmptyWithResources(int iconResId, int titleResId, int subtitleResId) {
        Resources res = DordeRix.getContext().getResources();
        // Resources.getString throws NotFoundException for an unknown id, so both text ids must be
        // valid resources.
        showEmptyWithText(iconResId, res.getString(titleResId), res.getString(subtitleResId));
    }

    /**
     * Shows the empty view with an icon and text
     *
     * @param iconResId  icon resource id
     * @param title      title
     * @param subtitleResId message
     */
    public void showEmptyWithText(int iconResId, String title, String subtitleResId) {
        ensureEmptyView();
        container.bringChildToFront(emptyView);
        // reset runs before show, so each call starts from the view's reset state and not from the
        // previous call's values.
        emptyView.reset();
        emptyView.show(iconResId, title, subtitleResId);
    }

    /**
     * Hides the empty view
     */
    public void hideEmptyView() {
        if (emptyView != null) emptyView.hide();
    }

    /**
     * Returns if the empty view is currently visible; false otherwise
     *
     * @return is currently visible
     */
    public boolean isEmptyViewVisible() {
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    // ==============================================================================================
    // Error view

    /**
     * Lazy instatiate the error view
     */
    private void ensureErrorView() {
        if (errorView == null) {
            errorView = new ErrorView(DordeRix.getContext());
            container.addView(errorView);
        }
    }

    /**
     * Shows the generic error with default parameters
     */
    public void showErrorViewDefault() {
        ensureErrorView();
        container.bringChildToFront(errorView);
        errorView.showDefault();
    }

    /**
     * Shows a specific error with default parameters
     *
     * @param error    error to be shown
     * @param listener to be called
     */
    public void showError(Error error, View.OnClickListener listener) {
        // A null error shows nothing and leaves the current views unchanged.
        if (error != null) {
            // Show error with default text, correct icon and specific listener
            String message = error.getErrorMessage();
            // The button label is always the retry string, whatever the error.
            String buttonText = DordeRix.getContext().getString(R.string.emb_button_retry);
            showErrorWithDetails(error.getErrorIconResId(), message, buttonText, listener);
        }
    }

    /**
     * Shows the error with details
     *
     * @param iconResId      resource id pentru iconita afisata
     * @param message        mesajul afisat
     * @param buttonText     textul butonului
     * @param retryClickListener butonul de click listener
     */
    public void showErrorWithDetails(int iconResId, String message, String buttonText, View.OnClickListener retryClickListener) {
        ensureErrorView();
        container.bringChildToFront(errorView);
        errorView.show(iconResId, message, buttonText, retryClickListener);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the error view
     */
    public void hideErrorView() {
        if (errorView != null) errorView.hide();
    }

    /**
     * Returns if the error view is currently visible; false otherwise
     *
     * @return is currently visible
     */
    public boolean isErrorViewVisible() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    // ==============================================================================================
    // Help view

    /**
     * Lazy instantiate the help view
     */
    public void ensureHelpView() {
        if (helpView == null) {
            helpView = new HelpView(DordeRix.getContext());
            container.addView(helpView);
        }
    }

    /**
     * Shows the help dialog
     */
    public void showHelp() {
        // Make sure view is instantiated
        ensureHelpView();
        container.bringChildToFront(helpView);

        // Items are labelled "1" to "4" and shown in the order they are added.
        ArrayList<DialogInfoModel> helpTexts = new ArrayList<>();
        final Resources res = DordeRix.getContext().getResources();
        helpTexts.add(new DialogInfoModel("1", res.getString(R.string.emb_help1)));
        helpTexts.add(new DialogInfoModel("2", res.getString(R.string.emb_help2)));
        helpTexts.add(new DialogInfoModel("3", res.getString(R.string.emb_help3)));
        helpTexts.add(new DialogInfoModel("4", res.getString(R.string.emb_help4)));
        helpView.setHelpItems(helpTexts, ConfigManager.getInstance().getResourceCode());
        helpView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the help view
     */
    public void hideHelp() {
        // Hiding keeps the view attached, so the next showHelp reuses it.
        if (helpView != null) helpView.hide();
    }

    public HelpView getHelpView() {
        return helpView;
    }

    // ==============================================================================================
    // Rating view

    /**
     * Lazy instantiate the rating view
     */
    public void ensureRatingView() {
        if (ratingView == null) {
            ratingView = new RatingView(DordeRix.getContext());
            container.addView(ratingView);
        }
    }

    /**
     * Shows the rating dialog
     */
    public void showRating() {
        ensureRatingView();
        container.bringChildToFront(ratingView);
        ratingView.show();
        ratingView.setVisibility(View.VISIBLE);
    }

    /**
     * Set the rating view clickable
     *
     * @param enabled touch enabled/disabled
     */
    public void setRatingInteractive(boolean enabled) {
        if (ratingView != null) ratingView.setInteractive(enabled);
    }

    /**
     * Returns if rating is currently visible
     *
     * @return rating is currently visible
     */
    public boolean isRatingVisible() {
        // Unlike the other overlays, visibility here comes from the view's isShowing() and not
        // from getVisibility().
        return ratingView != null && ratingView.isShowing();
    }

    /**
     * Sets the delegate to handle the interaction with the rating view
     *
     * @param listener listener that handles the interaction
     */
    public void setRatingListener(RatingView.RatingListener listener) {
        // Setting a listener creates and attaches the rating view even if it is never shown. This
        // puts the listener in place before the first showRating.
        ensureRatingView();
        ratingView.setListener(listener);
    }

    // ==============================================================================================
    // No attendees view

    public void ensureAttendeesView() {
        if (attendeesView == null) {
            attendeesView = new GenericDialog(DordeRix.getContext());
            container.addView(attendeesView);
        }
    }

    /**
     * Show different type of empty view with default icon, title and subtitle
     *
     * @param title           title resource id
     * @param subtitle        subtitle resource id
     * @param finishListener  callback passed to the no attendees view
     */
    public void showNoAttendees(int title, int subtitle, GenericDialog.ActionListener finishListener) {
        showNoAttendeesWithCallback(R.drawable.icn_empty_attendees, title, subtitle, finishListener);
    }

    public void showNoAttendeesWithCallback(int iconResId, int title, int subtitle, GenericDialog.ActionListener emptyTextCallback) {
        ensureAttendeesView();
        container.bringChildToFront(attendeesView);
        // The callback is set before show, so it is already in place when show runs.
        attendeesView.setNoAttendeesVisibleCallback(emptyTextCallback);
        attendeesView.show(iconResId, title, subtitle);
    }

    public void hideNoAttendees() {
        // The view is hidden only while it is VISIBLE. If it is already hidden, or was never
        // created, nothing happens.
        if (isNoAttendeesVisible()) attendeesView.hide();
    }

    public boolean isNoAttendeesVisible() {
        return attendeesView != null && attendeesView.getVisibility() == View.VISIBLE;
    }

    // ==============================================================================================
    // In app notification view

    /**
     * Lazy instantiating the notification
     */
    private void ensureNotificationView() {
        // The view is first attached to the container's parent, so it can overlap the container's
        // siblings too. A null parent, or one that is not a ViewGroup, throws here, and the view
        // is added to the container instead.
        if (inAppNotificationView == null) {
            inAppNotificationView = new InAppNotificationView(DordeRix.getContext());

            try {
                ((ViewGroup) container.getParent()).addView(inAppNotificationView);
            } catch (Exception e) {
                container.addView(inAppNotificationView);
            }
        }
    }

    /**
     * Create and bind the click listener for notification, to handle click
     *
     * @param type notification type
     */
    private void bindNotificationClick(final NotificationType type) {
        // Make sure the notification view is instantiated before using
        ensureNotificationView();


        // Without a notification click listener, a click posts the notification to the event bus
        if (inAppNotificationView.getOnNotificationClickListener() == null) {
            // Create an click listener that posts the notification to event bus
            inAppNotificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusMessageForNotifications(type));
                }
            });
        }
    }

    /**
     * Shows an in app notification
     *
     * @param text notification text
     * @param type notification type. It is used to handle notification click event.
     */
    public void showInAppNotification(String text, NotificationType type) {
        // Bind the click listener
        bindNotificationClick(type);
        // Adding the view to the root, so it always overlaps
        try {
            ((ViewGroup) container.getParent()).addView(inAppNotificationView);
            container.getParent().bringChildToFront(inAppNotificationView);
        } catch (Exception e) {
            container.bringChildToFront(inAppNotificationView);
        }

        inAppNotificationView.setInAppMessage(text);
        inAppNotificationView.show();
        inAppNotificationView.setVisibility(View.VISIBLE);
    }


    /**
     * Sets the notification delegate
     *
     * @param listener notification delegate
     */
    public void setNotificationClickListener(InAppNotificationView.NotificationClickListener listener) {
        ensureNotificationView();
        inAppNotificationView.setNotificationClickListener(listener);
    }

    /**
     * Returns the in app notification view
     *
     * @return in app notification view
     */
    public InAppNotificationView getInAppNotificationView() {
        return inAppNotificationView;
    }

    /**
     * Returns if the in app notification is active or not
     *
     * @return in app notification is active
     */
    public boolean isInAppNotificationActive() {
        // "Active" is reported by the view's isActive(), which is not the same check as its
        // visibility.
        return inAppNotificationView != null && inAppNotificationView.isActive();
    }


    // ==============================================================================================
    // Input bar

    /**
     * Finds the text input of the content, which expands while it holds the focus
     */
    public void setupInputBar() {
        // Call this after the content is in the container. The first EditText found wins. If none
        // is found, inputBar stays null and the expand and collapse methods do nothing.
        inputBar = findInput(container);
    }

    /**
     * Searches depth-first, children in order. For example, with children [group(EditText X),
     * EditText Y] it returns X, because the group comes first. Overlays added by this manager are
     * searched as well.
     */
    private EditText findInput(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText input = findInput((ViewGroup) child);
                if (input != null) return input;
            }
        }
        return null;
    }

    /**
     * Returns if the input bar is expanded (focused, with the keyboard)
     *
     * @return input bar is expanded
     */
    public boolean isInputBarExpanded() {
        // Expanded simply means the input currently holds focus.
        return inputBar != null && inputBar.hasFocus();
    }

    /**
     * Collapses the input bar: clears its focus and hides the keyboard
     */
    public void collapseInputBar() {
        if (inputBar != null) {
            // Focus is cleared first. The keyboard is then hidden with the input's window token.
            // The service lookup can return null, so it is guarded.
            inputBar.clearFocus();
            InputMethodManager imm = (InputMethodManager) DordeRix.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(inputBar.getWindowToken(), 0);
        }
    }

    // ==============================================================================================
    // Calendar permission view

    /**
     * Shows the calendar permission dialog, once, until the user answers it
     *
     * @param listener callback for the user's answer
     */
    public void showPermissionDialog(CalendarPermissionDialog.Listener listener) {
        // The dialog is created and attached once. The listener is replaced on every call.
        if (permissionDialog == null) {
            permissionDialog = new CalendarPermissionDialog(DordeRix.getContext());
            container.addView(permissionDialog);
        }
        permissionDialog.setListener(listener);

        // The dialog is shown only when the session flag is false and
        // hasCalendarAndAccountsPermissions returns false. Otherwise it stays attached but is not
        // shown.
        if (!SessionPreferences.getInstance().isGoogleCalendarShowDialog()
                && !PermissionManager.getInstance().hasCalendarAndAccountsPermissions(DordeRix.getContext())) {
            container.bringChildToFront(permissionDialog);
            permissionDialog.show();
        }
    }

    /**
     * Updates the calendar permission dialog with the user's answer
     *
     * @param denied true if the permission was denied
     */
    public void setPermissionDenied(boolean denied) {
        if (permissionDialog != null) permissionDialog.setDenied(denied);
    }

    /**
     * Requests the calendar and accounts permissions from the current activity
     */
    public void requestCalendarPermission() {
        // The request goes to whichever activity DordeRix reports as current when this is called.
        PermissionManager.getInstance().requestCalendarPermissions(DordeRix.getInstance().getCurrentActivity());
    }

    // ==============================================================================================
    // Prompt view

    /**
     * Lazy instantiate the prompt view
     */
    public void ensurePromptView() {
        if (promptView == null) {
            promptView = new PromptView(DordeRix.getContext());
            container.addView(promptView);
        }
    }

    /**
     * Show the create profile prompt
     * @param icon icon resource id
     * @param title title resource id
     * @param subtitle subtitle resource id
     * @param listener callback to be called on Create Profile CTA tap
     */
    public void showCreateProfilePrompt(int icon, int title, int subtitle, View.OnClickListener listener) {
        // An empty view that is already visible is hidden before being reused for the prompt.
        if (isEmptyViewVisible()) {
            emptyView.hide();
        }
        showEmptyWithResources(icon, title, subtitle);
        // emptyView is non-null here, because showEmptyWithResources created it through
        // ensureEmptyView.
        emptyView.setButton(R.string.emb_create_profile, listener);
    }
}
