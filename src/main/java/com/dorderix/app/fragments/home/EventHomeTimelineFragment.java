/*
 * Runs an event home screen: a header with the event's cover image, title, date and location, a
 * check-in button, and a timeline list placed into homeContainer. The presenter is created and
 * attached in onCreate, and setupViews asks it to bind the event; it then drives the screen
 * through the HomeView callbacks such as openDetails, showCount and hideEmptyState. Timeline taps
 * open detail screens for a result under fixed request codes, and onActivityResult uses the same
 * codes to send each result back to the timeline list or to the check-in button. Pull-to-refresh
 * gives the timeline list a callback that turns the indicator off.
 */
package com.dorderix.app.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blissapplications.android.logging.Logger;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.checkin.CheckInActivity;
import com.dorderix.app.activities.polls.PollActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.activities.timeline.TimelinePostDetailActivity;
import com.dorderix.app.callbacks.PullRefreshListener;
import com.dorderix.app.contracts.home.HomeContracts;
import com.dorderix.app.fragments.home.base.HomeBaseFragment;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.EventViewHelper;
import com.dorderix.app.helpers.PostMenuHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.presenters.EventPresenter;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.app.views.timeline.TimelineListView;
import com.dorderix.ecommerce.R;

import java.text.ParseException;
import java.util.Date;

public class EventHomeTimelineFragment extends HomeBaseFragment
        implements HomeContracts.HomeView,
        PullRefreshListener.RefreshCallback,
        TimelineListView.ItemClickListener {

    /**
     * Puts the menu type into the arguments under "menu_item", so it survives when the fragment is
     * recreated.
     */
    public static EventHomeTimelineFragment newInstance(MenuType menuType) {
        EventHomeTimelineFragment fragment = new EventHomeTimelineFragment();

        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuType);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Header and container views that the HomeView callbacks and the refresh handlers read.
     */
    FrameLayout homeContainer;
    PullToRefreshView pullToRefreshView;
    NestedScrollView nestedScrollView;

    TextViewPlus eventTitleText;
    TextViewPlus eventDateText;
    TextViewPlus eventLocationText;

    ImageView eventLogoImage;

    FrameLayout checkInLayout;
    View checkInMaskView;

    /**
     * Stays null until hideEmptyState first runs, which is why onHiddenChanged, onResume and
     * onRefreshStarted check it before use.
     */
    private TimelineListView timelineList;
    private EventPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews calls bindEvent on this presenter, so it must exist and be attached first.
        presenter = new EventPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again, the list gets a chance to reload its data; it is
        // skipped while the list has not been built yet.
        if (!hidden && timelineList != null) {
            timelineList.ensureDataList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (timelineList != null) {
            timelineList.ensureDataList();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_timeline;
    }

    @Override
    public int getIconRes() {
        return 10;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        clearUiCache();

        // This fragment is the refresh callback; pull is enabled and the indicator starts off.
        pullToRefreshView.setOnRefreshListener(new PullRefreshListener(pullToRefreshView, this));
        pullToRefreshView.setPullEnabled(true);
        pullToRefreshView.setRefreshing(false);
    }

    @Override
    public void setupViews(View rootView) {
        presenter.bindEvent();
    }

    @Override
    public View.OnClickListener getActionListener() {
        return v -> {
            // Login state is read at click time, so the same button opens the profile or the login
            // screen depending on the current session.
            if (SessionPreferences.getInstance().isLoggedIn())
                ProfileActivity.start(getActivity());
            else
                LoginActivity.start(getActivity());
        };
    }

    /**
     * Shows the event data in the header and checks the event's beacons.
     *
     * @param event The event to show
     */
    @Override
    public void openDetails(Event event) {
        EventViewHelper.getInstance().loadCoverImage(event, eventLogoImage);

        eventTitleText.setText(event.getTitle());
        eventDateText.setText(formatEventDate(event));
        eventLocationText.setText(event.getLocalTitle());

        onEventBeaconCheck(event);
    }

    /**
     * Shows the check-in button, using the given value as its background color.
     */
    @Override
    public void showCount(Integer numberOfFollowers) {
        checkInLayout.setOnTouchListener(this::onCheckInTouch);
        // The integer is used as an ARGB color; a null value throws NullPointerException when
        // unboxed.
        checkInLayout.setBackgroundColor(numberOfFollowers);
        checkInLayout.setVisibility(View.VISIBLE);

        checkInLayout.setOnClickListener(this::onCheckInClicked);
    }

    /**
     * Shows the mask while a finger is down and hides it on release; returning false leaves the
     * event unconsumed, so the click listener still fires.
     */
    private boolean onCheckInTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                checkInMaskView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                checkInMaskView.setVisibility(View.GONE);
                break;
        }

        return false;
    }

    private void onCheckInClicked(View view) {
        presenter.hideProgress();
    }

    @Override
    public void openItem(Event event) {
        // Every header text gets the emb_white color resource.
        int darkTextColor = ContextCompat.getColor(getContext(), R.color.emb_white);

        eventTitleText.setTextColor(darkTextColor);
        eventDateText.setTextColor(darkTextColor);
        eventLocationText.setTextColor(darkTextColor);
    }

    @Override
    public String getSubtitle() {
        return getString(R.string.emb_title_home);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first four branches need RESULT_OK and non-null data; a cancelled screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK &&
                data != null) {

            if (requestCode == 1906) {
                timelineList.handlePollResult(data);
            }

            if (requestCode == 2358) {
                timelineList.handleBookmarkResult(data);
            }

            if (requestCode == 2001) {
                timelineList.handleFeedItemResult(data);
            }

            if (requestCode == 1907) {
                // A missing "checked_in" extra counts as false, so the button stays visible.
                boolean hasCheckedIn = data.getBooleanExtra("checked_in", false);
                checkInLayout.setVisibility(hasCheckedIn ? View.GONE : View.VISIBLE);
            }
        }

        // Handled whatever the result code or data, and it sets the list's refresh listener to
        // stopRefreshing2.
        if (requestCode == 2003) {
            timelineList.setRefreshListener(this::stopRefreshing2);
        }
    }

    private void stopRefreshing2() {
        pullToRefreshView.setRefreshing(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result is checked, and an empty result array counts as a denial, so
            // the location rationale is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ensureBluetoothEnabled();
            } else {
                PermissionManager.getInstance().showLocationRationale(this);
            }
        }
    }

    @Override
    public void hideEmptyState() {
        // The list is built once: feed mode, click routing to this fragment, scroll binding, then
        // it goes into the container. Later calls skip this and only repeat the date check.
        if (timelineList == null) {
            timelineList = new TimelineListView(getContext());
            timelineList.showTimelineFeed();
            timelineList.setItemClickListener(this);
            timelineList.bindScrollView(nestedScrollView);

            onActionClicked(timelineList);
        }

        // The check-in button is hidden outside the event's dates
        try {
            // Both dates come from the current event as ISO strings and are parsed with the same
            // formatter.
            String leftDateJson = EventManager.getInstance().getEvent().getStartDate();
            String rightDateJson = EventManager.getInstance().getEvent().getEndDate();

            Date startDate = EventDateFormatter.getInstance().getIsoFormat().parse(leftDateJson);
            Date endDate = EventDateFormatter.getInstance().getIsoFormat().parse(rightDateJson);

            Date todayDate = new Date();
            // Example: an event from 10:00 to 18:00 with the time now 09:00 is before the start,
            // so the button is hidden. Inside the range nothing is changed, because this code only
            // hides it.
            if (todayDate.before(startDate) || todayDate.after(endDate)) {
                checkInLayout.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            Logger.error("CHECKIN-BUTTON", "Could not change the check-in button visibility");
        }
    }

    @Override
    public void showEmptyState() {
        // Request code 1907 matches the branch in onActivityResult that reads "checked_in".
        startActivityForResult(new Intent(getActivity(), CheckInActivity.class), 1907);
    }

    @Override
    public void onPollSelected(Poll selectedPoll) {
        // Code 1906 sends the poll result to timelineList.handlePollResult.
        PollActivity.start(this, selectedPoll, 1906);
    }

    @Override
    public void onBookmarkSelected(Session selectedSession, int position) {
        // Code 2358 sends the result to timelineList.handleBookmarkResult.
        SessionDetailActivity.startForResultFromFragment(this, selectedSession, position,
                2358);
    }

    @Override
    public void onTimelinePostSelected(TimelineFeedItem timelineFeedItem) {
        // Code 2001 sends the result to timelineList.handleFeedItemResult.
        TimelinePostDetailActivity.start(
                this,
                timelineFeedItem,
                2001,
                false);
    }

    @Override
    public void onSocialPostSelected(SocialFeed selectedItem) {
        // No request code is passed here, so onActivityResult has no branch for social posts.
        PostMenuHelper.getInstance().openPostDetail(this, selectedItem);
    }

    private void onActionClicked(View view) {
        // Clearing first keeps the container to a single child.
        homeContainer.removeAllViews();
        homeContainer.addView(view);
    }

    @Override
    public void onRefreshStarted() {
        // Without a list nothing would turn the indicator off, so it is stopped at once.
        if (timelineList == null) {
            pullToRefreshView.setRefreshing(false);
            return;
        }

        // The list is handed the stop callback, and pullToRefreshView.setRefreshing(false) runs
        // when the list calls it.
        timelineList.setRefreshListener(this::stopPullRefreshing);
    }

    @Override
    public void onRefreshCancelled() {
        // Do nothing.
    }

    // Private helper to stop the refreshing indicator.
    private void stopPullRefreshing() {
        pullToRefreshView.setRefreshing(false);
    }

    // Private helper for formatting the dates of the given event.
    private String formatEventDate(Event event) {
        return EventDateFormatter.getInstance().formatEventDateSummary(getContext(), event);
    }
}
