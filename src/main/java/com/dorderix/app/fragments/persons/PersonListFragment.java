/*
 * Shows either attendees or speakers, chosen by the menu type argument, and for attendees gates
 * the list behind the current user's profile. Speakers are fetched through a plain response
 * callback. Attendees go through AttendeesLoader, which hides the no-attendees prompt on success
 * and turns error 457 into an empty list plus the edit-profile prompt. The flags awaitingProfile
 * and attendeesShown, together with the manager's profile-completeness check, decide in
 * setupViews, loadData and showEmptyState whether to fetch or to prompt. Returning OK from the
 * profile screen (request 3945) rebuilds the views so the fetch can go ahead, and onListReceived
 * then creates the adapter once and afterwards replaces or appends depending on hasMorePages.
 */
package com.dorderix.app.fragments.persons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.activities.person.PersonSearchActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.adapters.lists.PersonsRVAdapter;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.remote.SpeakerManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.decorations.ColoredDividerDecoration;
import com.dorderix.app.views.generic_dialogs.GenericDialog;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class PersonListFragment extends NavigationFragment {

    /**
     * Set from the OK status of the last activity result and by showEmptyStateForAttendees. While
     * true, setupViews skips showing the prompt and loadData may still fetch attendees.
     */
    private boolean awaitingProfile;
    /**
     * True from initViews until the next onResume; while true, the profile checks in setupViews,
     * loadData and showEmptyState are bypassed.
     */
    private boolean attendeesShown;
    private RefreshableListFragment.RawResponseCallback speakersLoader;
    private AttendeesLoader attendeesLoader;

    public enum ListType {
        ATTENDEES,
        SPEAKERS,
    }

    public static PersonListFragment newInstance(MenuType menuType) {
        PersonListFragment fragment = new PersonListFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        if(menuType == null) {
            loadMenuType();
        }

        return menuType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result sets this whatever the request code, but only 3945, the code
        // EditProfileListener uses, rebuilds the views.
        awaitingProfile = resultCode == Activity.RESULT_OK;
        if(requestCode == 3945 && awaitingProfile) {
            setupViews(getView());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupUi() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the prompt state is re-evaluated unless a load is in progress. attendeesShown
        // is then cleared so that later setupViews calls apply the profile gate.
        if(!isLoadingFlag()) {
            showEmptyState();
        }
        attendeesShown = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The no-attendees prompt is hidden on every pause; onResume may show it again.
        getUiManager().hideNoAttendees();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the attendees list uses the no-attendees prompt, so speakers ignore visibility
        // changes here.
        if(getMenuType().getType().equals(MenuType.Type.ATTENDEES)) {
            if(hidden) {
                getUiManager().hideNoAttendees();
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public int getIconRes() {
        return 9;
    }

    @Override
    public String getAnalyticsName() {
        if(getMenuType() == null) {
            getMenuType();
        }

        if(getMenuType().getType().equals(MenuType.Type.ATTENDEES))
            return "Atendees";
        return "Speakers";
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Lets the first setupViews and loadData after view creation go straight to the list
        // without the profile gate.
        attendeesShown = true;
        // Only the loader matching the list type is created. loadData branches on the same type,
        // so the other loader is never passed to a fetch.
        if(getMenuType().getType().equals(MenuType.Type.ATTENDEES))
            attendeesLoader = new AttendeesLoader();
        else
            speakersLoader = new RefreshableListFragment.RawResponseCallback<>();

        recyclerView.addItemDecoration(new ColoredDividerDecoration(getActivity(), R.color.emb_grey_light, 0));
        recyclerView.setHasFixedSize(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // The back key dismisses a visible prompt and consumes the event; otherwise the key falls
        // through to default handling.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(getUiManager().isNoAttendeesVisible() && keyCode == KeyEvent.KEYCODE_BACK) {
                    getUiManager().hideNoAttendees();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setupViews(View view) {
        if(getMenuType().getType().equals(MenuType.Type.ATTENDEES)) {
            // After a resume with an incomplete profile, the prompt is shown unless
            // awaitingProfile is already true, in which case nothing is set up at all.
            if (!attendeesShown && !AttendeeManager.getInstance().hasCompleteProfile()) {
                if (!awaitingProfile)
                    showEmptyStateForAttendees();
            } else {
                getUiManager().hideNoAttendees();
                super.setupViews(view);
            }
        } else {
            super.setupViews(view);
        }
        // Navigation is disabled on every setup, and onListReceived re-enables it once a non-empty
        // list arrives.
        setNavigationEnabled(false);
    }

    @Override
    public void onEventChanged() {
        setupViews(getView());
    }

    @Override
    protected boolean isPullEnabled() {
        return AttendeeManager.getInstance().getAttendee() != null;
    }

    @Override
    public void loadData(String query, boolean showLoader) {
        // Outer gate: the fetch path is taken only right after view creation or when the profile
        // is complete; otherwise the refresh is stopped and the prompt is shown.
        if(attendeesShown || AttendeeManager.getInstance().hasCompleteProfile()) {
            // With no attendee at all, the attendees list shows the no-profile action button
            // instead of making a request.
            if(AttendeeManager.getInstance().getAttendee() == null && getMenuType().getType().equals(MenuType.Type.ATTENDEES)) {
                showEmptyNoAttendees();

            } else {
                if(getMenuType().getType().equals(MenuType.Type.ATTENDEES)) {
                    if(attendeesShown || awaitingProfile || AttendeeManager.getInstance().hasCompleteProfile()) {
                        if(showLoader) {
                            getUiManager().showLoading(true);
                        }
                        com.dorderix.app.managers.remote.AttendeeManager.getInstance().fetchAttendees(attendeesLoader);
                    }

                } else {
                    if(showLoader) {
                        getUiManager().showLoading(true);
                    }
                    SpeakerManager.getInstance().fetchSpeakers(speakersLoader);
                }
            }

        } else {
            if(showLoader)
                getUiManager().showLoading(true);

            // The refresh indicator is stopped here because this branch makes no request.
            stopRefreshing();
            showEmptyStateForAttendees();
        }
    }

    private void showEmptyNoAttendees() {
        setupActionButton(R.drawable.icn_empty_attendees, R.string.emb_no_attendees_visible_title, R.string.emb_messages_no_profile_description);
    }

    @Override
    public void onListReceived(List items) {
        if(!isVisible())
            return;

        // An empty result shows the empty state for the list type and clears the item list, while
        // the adapter is kept.
        if(isListEmpty(items)) {
            if(getMenuType().getType().equals(MenuType.Type.ATTENDEES))
                getUiManager().showEmptyWithResources(R.drawable.icn_empty_attendees, R.string.emb_attendees_empty_title, R.string.emb_attendees_empty_description);
            else
                getUiManager().showEmptyWithResources(R.drawable.icn_empty_speakers, R.string.emb_speakers_empty_title, R.string.emb_speakers_empty_description);
            setItems(new ArrayList<Speaker>());
        } else {
            setNavigationEnabled(true);
            getUiManager().hideEmptyView();
            RecyclerView.Adapter adapter = getAdapter();
            if(adapter == null) {
                setAdapter(new PersonsRVAdapter(getContext(), items, new PersonsRVAdapter.OnItemActionListener() {
                    @Override
                    public void onItemAction(int pos, Object data, View view) {
                        // The clicked item is cast according to the list type before the detail
                        // screen is opened.
                        PersonDetailActivity.start(PersonListFragment.this,
                                getMenuType().getType().equals(MenuType.Type.ATTENDEES) ? (Attendee) data : (Speaker) data, null);
                    }
                }));
                setItems(new ArrayList(items));

            } else if(hasMorePagesFlag()) {
                // This branch runs when hasMorePages was set, as the 457 error path does; the flag
                // is cleared and the whole list replaced, while later responses are appended.
                setHasMorePages(false);
                ((PersonsRVAdapter)getAdapter()).replacePersons(items);
                setItems(new ArrayList(items));

            } else {
                ((PersonsRVAdapter)getAdapter()).appendPersons(items);
                appendItems(items);
            }
        }
    }

    @Override
    public View.OnClickListener getActionListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the fragment's current item list.
                PersonSearchActivity.start(PersonListFragment.this, getItems(), null);
            }
        };
    }

    private void showEmptyState() {
        // Applies only to the attendees list, and only after a resume has cleared attendeesShown.
        if(getMenuType().getType().equals(MenuType.Type.ATTENDEES) && !attendeesShown) {
            if(AttendeeManager.getInstance().hasCompleteProfile()) {
                // With a complete profile, a silent fetch runs only if the load-more flag is set.
                if(isLoadingMoreFlag()) {
                    loadData("", false);
                }
            } else {
                Attendee attendee = AttendeeManager.getInstance().getAttendee();
                // Pull-to-refresh follows whether an attendee exists. Without one, the old rows
                // are cleared and the no-profile button is shown.
                setPullEnabled(attendee != null);
                if (attendee == null) {
                    PersonsRVAdapter adapter = (PersonsRVAdapter) getAdapter();
                    if (adapter != null)
                        adapter.clear();
                    showEmptyNoAttendees();
                } else {
                    showEmptyStateForAttendees();
                }
            }
        }
    }

    private void showEmptyStateForAttendees() {
        // No prompt is shown without an attendee, and none is shown again while it is already
        // visible.
        if(AttendeeManager.getInstance().getAttendee() == null || getUiManager().isNoAttendeesVisible())
            return;

        // Marks the prompt as shown, so setupViews won't re-show it and loadData can fetch once
        // the profile is done. Dropping the adapter removes the old rows from behind the prompt.
        awaitingProfile = true;
        setAdapter(null);
        if (getMenuType().getType().equals(MenuType.Type.ATTENDEES)) {
            setupActionButton(R.drawable.icn_empty_attendees, R.string.emb_no_attendees_visible_title, R.string.emb_attendees_empty_description_for_empty_headline);
            getUiManager().showNoAttendees(R.string.emb_no_attendees_visible_title, R.string.emb_no_attendees_visible_description, new EditProfileListener());
        }
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        return null;
    }

    /**
     * Turns raw success and error objects into the typed list and error handlers, with extra
     * handling for the attendees prompt.
     */
    private class AttendeesLoader extends RefreshableListFragment.RawResponseCallback {
        @Override
        public void onError(Object object) {
            onErrorResponse((Error) object);
        }

        @Override
        public void onSuccess(Object object) {
            //noinspection unchecked
            onListResponse((List) object);
        }

        @Override
        public void onListResponse(List data) {
            super.onListResponse(data);
            PersonListFragment.this.getUiManager().hideNoAttendees();
        }

        @Override
        public void onErrorResponse(Error error) {
            // Error 457 is treated as an empty result. hasMorePages is set before the empty list
            // is delivered, and because the empty branch leaves it set, the next non-empty
            // response replaces the rows instead of appending.
            if(error.getErrorCode() == 457) {
                PersonListFragment.this.stopRefreshing();
                PersonListFragment.this.setHasMorePages(true);
                //noinspection unchecked
                PersonListFragment.this.onListReceived(new ArrayList());
                PersonListFragment.this.showEmptyStateForAttendees();
            } else {
                super.onErrorResponse(error);
            }
        }
    }

    private class EditProfileListener implements GenericDialog.ActionListener {
        @Override
        public void onAction() {
            // Request code 3945 matches the check in onActivityResult, which rebuilds the views on
            // an OK return.
            EditProfileActivity.start(PersonListFragment.this, "from_attendees", 3945);
        }
    }
}
