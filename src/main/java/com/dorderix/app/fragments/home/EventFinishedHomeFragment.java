/*
 * Shows the home screen for an event that has already ended: it fills title, subtitle, location,
 * header and logo images and an HTML end message from getCurrentEvent into views that
 * EventFinishedHomeFragment_ViewBinding assigns. setupViews does the filling and then always calls
 * onRefreshStarted, which restyles the views only when ConfigManager reports the light theme.
 * onEventChanged reruns setupViews, so a new current event is redrawn into the same views. The
 * toolbar action opens the profile screen for a logged-in user and the login screen otherwise.
 */
package com.dorderix.app.fragments.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blissapplications.android.utils.DensityUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.fragments.home.base.HomeBaseFragment;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventViewHelper;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

/**
 * The view fields below are assigned by EventFinishedHomeFragment_ViewBinding and set back to null
 * by its unbind, so view code here needs a live binding.
 */
@Deprecated
public class EventFinishedHomeFragment extends HomeBaseFragment {

    //region Views

    View mOverlayMaskView;
    LinearLayout mEventInfoContainerLinearLayout;
    TextViewPlus textViewEventName;
    TextViewPlus textViewEventSubtitle;
    ImageView locationIcon;
    TextViewPlus textViewEventLocation;
    TextViewPlus textViewEventAddress;
    ImageView imageView;
    ImageView ivEventLogo;
    TextViewPlus finishLabelTextView;
    TextViewPlus finishMessageTextView;
    View mUpperSepView;
    View mBottomSepView;

    //endregion

    public static EventFinishedHomeFragment newInstance(MenuType menuItem) {
        // Only the menu type goes into the arguments under "menu_item"; the event itself is read
        // later from getCurrentEvent, not passed in.
        EventFinishedHomeFragment fragment = new EventFinishedHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View.OnClickListener getActionListener() {
        return this::onActionClicked;
    }

    private void onActionClicked(View view) {
        // The choice is made on every click from the session state, so logging in or out changes
        // the target without rebuilding the listener.
        if (SessionPreferences.getInstance().isLoggedIn()) {
            ProfileActivity.start(getActivity());
        } else {
            LoginActivity.start(getActivity());
        }
    }

    @Override
    public void setupViews(View view) {
        // With a null event nothing is filled in and setLoaded is not called, but the light-theme
        // styling below still runs.
        Event event = getCurrentEvent();

        if (event != null) {
            textViewEventName.setText(event.getTitle());
            // Title and subtitle collapse with GONE when their text is empty, so no blank line is
            // left in the info block.
            textViewEventName.setVisibility(StringUtils.isEmpty(event.getTitle()) ? View.GONE : View.VISIBLE);
            textViewEventSubtitle.setText(event.getSubTitle());
            textViewEventSubtitle.setVisibility(StringUtils.isEmpty(event.getSubTitle()) ? View.GONE : View.VISIBLE);
            textViewEventLocation.setText(event.getLocalTitle());
            textViewEventAddress.setText(event.getLocalSubTitle());

            EventViewHelper.hideIfEmpty(event, locationIcon);
            EventViewHelper.getInstance().loadEventImages(event, imageView, ivEventLogo);

            // Change layout event info position if no logo available
            if (event.getLogoImage().isEmpty()) {
                // The cast assumes the info container sits in a RelativeLayout; with no logo it
                // gets a 20 dp top margin, and its left, right and bottom margins are reset to 0.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEventInfoContainerLinearLayout.getLayoutParams();
                layoutParams.setMargins(0, DensityUtils.dpToPx(getContext(), 20.0F), 0, 0);
                mEventInfoContainerLinearLayout.setLayoutParams(layoutParams);
            }

            // Load finished message if exists
            String endMessage = event.getEndMessage().isEmpty()
                    ? getString(R.string.emb_finished_event_description)
                    : event.getEndMessage();

            // An empty end message falls back to the emb_finished_event_description string; either
            // text is set as HTML, with the event's main color passed along.
            SpanUtils.setHtmlText(getActivity(), finishMessageTextView, endMessage, event.getMainColor());

            // In the light theme the overlay mask is hidden; in the other theme it keeps its
            // layout visibility.
            if (ConfigManager.getInstance().isEventLightTheme()) {
                mOverlayMaskView.setVisibility(View.GONE);
            }

            setLoaded(true);
        }

        // Runs even when there is no event, so the theme styling doesn't depend on the data having
        // loaded.
        onRefreshStarted();
    }

    @Override
    public void onEventChanged() {
        // Rebinds into the existing view, so this only works after the view has been created.
        setupViews(getView());
    }

    private void onRefreshStarted() {

        // Restyles only for the light theme: every text view gets the light text appearance, the
        // name and subtitle lose their backgrounds, and the location icon and both separators take
        // the imageview_theme_light color.
        if (ConfigManager.getInstance().isEventLightTheme()) {
            textViewEventName.setTextAppearance(DordeRix.getInstance(), R.style.emb_text_view_home_text_info_LightTheme);
            textViewEventName.setBackground(null);
            textViewEventSubtitle.setTextAppearance(DordeRix.getInstance(), R.style.emb_text_view_home_text_info_LightTheme);
            textViewEventSubtitle.setBackground(null);
            textViewEventLocation.setTextAppearance(DordeRix.getInstance(), R.style.emb_text_view_home_text_info_LightTheme);
            textViewEventAddress.setTextAppearance(DordeRix.getInstance(), R.style.emb_text_view_home_text_info_LightTheme);
            finishLabelTextView.setTextAppearance(DordeRix.getInstance(), R.style.emb_text_view_home_text_info_LightTheme);
            finishMessageTextView.setTextAppearance(DordeRix.getInstance(), R.style.emb_text_view_home_text_info_LightTheme);
            locationIcon.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_event_location, getResources()
                                                                                                      .getColor(R.color.imageview_theme_light)));
            mUpperSepView.setBackgroundColor(getResources().getColor(R.color.imageview_theme_light));
            mBottomSepView.setBackgroundColor(getResources().getColor(R.color.imageview_theme_light));
        }
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        // Returning null means the screen has no endless-scroll paging.
        return null;
    }

    /**
     * Nothing to prepare ahead of time; all data is read from the current event in setupViews.
     */
    @Override
    public void initData() {
    }

    @Override
    public String getAnalyticsName() {
        return "Home";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finished_event;
    }

    @Override
    public int getIconRes() {
        return 10;
    }
}
