/*
 * Drives the event home list: it takes the current event from CurrentEventStore, or fetches it
 * through EventManager when the cached copy has no event, speakers or main color, and then fills
 * one RecyclerView. The eventState read in initData picks the content: during the event it shows a
 * list of current sessions, and in any other state it shows a three-column grid of highlighted
 * speakers. Session bookmarking waits for a calendar permission request, so the tapped row is
 * stored in fields until onRequestPermissionsResult bookmarks it. Check-in starts CheckInActivity
 * with request code 1907, and onActivityResult hides the check-in button when that activity
 * reports success.
 */
package com.dorderix.app.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.checkin.CheckInActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.adapters.lists.BaseHomeRVAdapter;
import com.dorderix.app.adapters.lists.HomeSessionsRVAdapter;
import com.dorderix.app.adapters.lists.HomeSpeakersRVAdapter;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.fragments.home.base.HomeBaseFragment;
import com.dorderix.app.helpers.UiHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.CurrentEventStore;
import com.dorderix.app.managers.event.SessionGrouper;
import com.dorderix.app.managers.remote.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.enums.EventStateType;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.ecommerce.R;

import java.text.ParseException;
import java.util.ArrayList;

@Deprecated
public class EventHomeFragment extends HomeBaseFragment {

    /**
     * The layout manager is swapped at run time: initViews sets a vertical linear one, and
     * showSpeakerGrid replaces it with a three-column grid.
     */
    RecyclerView rvHomeList;

    private HomeSessionsRVAdapter sessionsAdapter;
    private BaseHomeRVAdapter.CheckInListener checkInListener;
    /**
     * A running sum of vertical scroll deltas: scrolling down 120 px and then up 40 px leaves 80,
     * and that value sets the toolbar alpha.
     */
    private int scrollOffset;
    //region Helpers and data holders

    private ArrayList<Session> sessions;
    private Attendee attendee;
    private Event event;
    private EventWrapper eventWrapper;

    //endregion

    private EventStateType eventState = EventStateType.EVENT_BEFORE;
    /**
     * Callback handed to EventManager.fetchCurrentEvent in loadData; it is created in initViews,
     * so loadData must not run before that.
     */
    private RefreshableListFragment.ResponseCallback eventListener;

    public static EventHomeFragment newInstance(MenuType menuItem) {
        EventHomeFragment fragment = new EventHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    //region permission and calendar capabilities
    private HomeSessionsRVAdapter.HomeSessionsViewHolder clickedHolder;
    /**
     * Together with clickedHolder, records the session row whose action was tapped while the
     * calendar permission request is pending; the permission-result handler bookmarks exactly this
     * row.
     */
    private int clickedPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // For code 1 the Bluetooth step runs only when the first permission was
                    // granted, and an empty result array counts as denied.
                    ensureBluetoothEnabled();
                }
                break;
            case 3: {
                // Calendar access is saved only when every result is granted; for example
                // [GRANTED, DENIED] gives 1 of 2 and nothing is saved, while an empty array gives
                // 0 of 0 and access is saved.
                int granted = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted += 1;
                    }
                }
                if (granted == grantResults.length) {
                    SessionPreferences.getInstance().setAccessGoogleCalendar(true);
                }
                // The stored row is bookmarked whatever the permission outcome; when no adapter
                // exists yet, hideEmptyState runs first, and it assigns sessionsAdapter only if
                // current sessions exist.
                if (sessionsAdapter == null) {
                    try {
                        hideEmptyState();
                        sessionsAdapter.bookmarkSession(clickedHolder, clickedPosition);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    sessionsAdapter.bookmarkSession(clickedHolder, clickedPosition);
                }
                break;
            }
        }
    }

    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1907 belongs to the CheckInActivity launch in the check-in listener; the check-in
        // button is looked up in the host activity, not in this fragment's own view.
        if (resultCode == Activity.RESULT_OK && requestCode == 1907) {
            boolean checked = data.getBooleanExtra("checked_in", false);
            Activity activity = getActivity();
            if (checked && activity != null) {
                View checkButton = activity.findViewById(R.id.emb_button_check_in);
                if (checkButton != null) {
                    checkButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Notify data has changed if is showing
        if (!isRefreshPending()) {
            onRefreshStarted();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public String getSubtitle() {
        return getString(R.string.emb_title_home);
    }

    @Override
    public View.OnClickListener getActionListener() {
        return this::onActionClicked;
    }

    private void onActionClicked(View view) {
        if (SessionPreferences.getInstance().isLoggedIn()) {
            ProfileActivity.start(getActivity());
        } else {
            LoginActivity.start(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Notify data has changed if is showing
        if (!isRefreshPending() && !hidden) {
            onRefreshStarted();
        }
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // newInstance stores only "menu_item", so a fragment built there stays at EVENT_BEFORE
            // unless "event_state" is added to its arguments; a missing value also falls back to
            // EVENT_BEFORE.
            eventState = (EventStateType) getArguments().getSerializable("event_state");
            if (eventState == null) eventState = EventStateType.EVENT_BEFORE;
        }
    }

    private void onRefreshStarted() {
        // With no event yet, a full setupViews (cache check or fetch) is needed; once an event is
        // held, only the list content is rebuilt for the current state.
        if (event == null) {
            setupViews(rootView);
        } else {
            showEmptyState();
        }
    }

    @Override
    public void initViews(View rootView) {
        // set up the RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHomeList.setLayoutManager(layoutManager);

        // The offset restarts at 0 whenever views are initialized, so the toolbar alpha matches
        // the newly created list.
        scrollOffset = 0;
        rvHomeList.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        scrollOffset = scrollOffset + dy;

                        // The cast assumes the host is a ToolbarActivity; any other host fails
                        // here on the first scroll.
                        UiHelper.applyToolbarAlpha(((ToolbarActivity) getActivity()).getToolbarManager(),
                                                   scrollOffset);
                    }
                });

        //region callbacks definition
        eventListener = new RefreshableListFragment.ResponseCallback<>();
        //endregion
    }

    @Override
    public void setupViews(View view) {
        eventWrapper = CurrentEventStore.getCurrentEventWrapper();
        // The cached wrapper counts as unusable when its event, the speaker list or the main color
        // is missing, because showSpeakerGrid and the adapters read them.
        boolean emptyWrapper = eventWrapper.getEvent() == null
                               || eventWrapper.getEvent().getSpeakers() == null
                               || eventWrapper.getEvent().getMainColor() == null;

        if (emptyWrapper) {
            // Shows the loading state and fetches the event; onItemReceived then continues with
            // the same steps as the cached path.
            loadData("", true);
        } else {
            event = eventWrapper.getEvent();
            attendee = eventWrapper.getAttendee();
            onRefreshCancelled();
        }
    }

    @Override
    public void onEventChanged() {
        setupViews(getView());
    }

    private void onRefreshCancelled() {
        //region callbacks definition
        checkInListener = new BaseHomeRVAdapter.CheckInListener() {
            @Override
            public void onCheckIn() {
                // The result comes back to onActivityResult under code 1907.
                startActivityForResult(new Intent(getActivity(), CheckInActivity.class), 1907);
            }
        };
        //endregion

        //region model definition
        event = eventWrapper.getEvent();
        //endregion

        showEmptyState();
        // Marks the fragment as loaded only after the list content is in place, then does the
        // beacon check for the event.
        setLoaded(true);
        onEventBeaconCheck(event);
    }

    private void showEmptyState() {
        try {
            // Only EVENT_DURING shows sessions; every other state, including any state added
            // later, falls through to the speaker grid.
            switch (eventState) {
                case EVENT_DURING: {
                    hideEmptyState();
                    break;
                }
                case EVENT_BEFORE:
                default: {
                    showSpeakerGrid();
                    break;
                }
            }
        } catch (ParseException e) {
            // A date parsing failure while grouping sessions leaves the list as it was and shows a
            // short error toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), DordeRix.getInstance().getResources()
                                           .getString(R.string.emb_error_retrieving_event), Toast.LENGTH_SHORT).show();
        }
    }

    private void hideEmptyState() throws ParseException {
        // With no current sessions (null or empty), the speaker grid is shown instead, so the list
        // is never left without an adapter.
        sessions = SessionGrouper.getCurrentSessions(event);
        if (sessions != null && !sessions.isEmpty()) {
            HomeSessionsRVAdapter.SessionActionListener sessionActionListener = new HomeSessionsRVAdapter.SessionActionListener() {
                @Override
                public void onSessionAction(HomeSessionsRVAdapter.HomeSessionsViewHolder holder, int position) {
                    clickedHolder = holder;
                    clickedPosition = position;
                    // Tapping a session action asks for calendar permission first; the bookmark
                    // itself happens in onRequestPermissionsResult.
                    PermissionManager.getInstance().requestCalendarPermissions(EventHomeFragment.this);
                }
            };
            sessionsAdapter = new HomeSessionsRVAdapter(getActivity(), sessions, event, getUiManager(),
                                                        checkInListener, new OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    // Looks up the session by adapter position in the same list that was given to
                    // the adapter, so position and session stay in step.
                    SessionDetailActivity.startFromFragment(EventHomeFragment.this, sessions.get(position), position);
                }
            }, sessionActionListener);

            sessionsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                }
            });

            rvHomeList.setAdapter(sessionsAdapter);
        } else {
            showSpeakerGrid();
        }
    }

    private void showSpeakerGrid() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans all three columns as a header; each speaker takes one column,
                // so header plus six speakers fills three rows.
                return (position == 0) ? layoutManager.getSpanCount() : 1;
            }
        });
        rvHomeList.setLayoutManager(layoutManager);
        ArrayList<Speaker> speakers = new ArrayList<>();
        // Only highlighted speakers are shown; this requires the event and its speaker list to be
        // non-null, which the cached path checks.
        if (!event.getSpeakers().isEmpty()) {
            for (Speaker s : event.getSpeakers()) {
                if (s.isHighlighted()) speakers.add(s);
            }
        }
        HomeSpeakersRVAdapter adapter = new HomeSpeakersRVAdapter(getContext(), speakers, event,
                                                                  checkInListener, this::onSpeakerClicked);
        rvHomeList.setAdapter(adapter);
    }

    private void onSpeakerClicked(int position, Object item) {
        PersonDetailActivity.start(this, (Speaker) item);
    }

    @Override
    public void loadData(String searchTerm, boolean stateLoading) {
        // searchTerm is not used; the whole current event is always fetched.
        if (stateLoading) getUiManager().showLoadingDefault();
        EventManager.getInstance().fetchCurrentEvent(eventListener);
    }

    @Override
    protected <EventWrapper> void onItemReceived(EventWrapper data) {
        // The method's type parameter is named EventWrapper and hides the imported class, so the
        // cast needs the fully qualified name.
        eventWrapper = (com.dorderix.app.models.wrapper.EventWrapper) data;
        event = eventWrapper.getEvent();
        attendee = eventWrapper.getAttendee();
        onRefreshCancelled();
    }

    @Override
    public int getIconRes() {
        return 10;
    }
}
