/*
 * Backs the event list screen. It fetches the attendee's events, orders them in an observable
 * list, and drives loading, empty, error and footer flags through a VisibilityState. Events reach
 * enterEvent by three paths: a single auto-entered result, an access code fetched after
 * onResultCode, and any Event published on the EventBus. Entering an event loads its wrapper and
 * opens the magic link, hands the event to another app, or shows an access error. Connection
 * errors are recognised by message text and switch on the error state instead of a message.
 */
package com.dorderix.app.presenter.event;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.contracts.auth.AuthContracts;
import com.dorderix.app.helpers.EventBus;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.PersistenceManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.remote.EventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.EventStateType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.ui.visibility.VisibilityState;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;

public class EventListViewModel extends BasePresenter<AuthContracts.AuthView> {

    private final Context context;
    private final VisibilityState eventListState;
    private final EventManager eventRepository;
    private final com.dorderix.app.managers.remote.AttendeeManager attendeeEventsRepository;
    private final com.dorderix.app.managers.event.EventManager currentEventManager;
    private final ConfigManager appConfigManager;
    private final SessionPreferences sessionManager;
    /**
     * Kept as one instance and cleared in place on each reload, so bindings to getEvents keep
     * observing the same list.
     */
    private ObservableArrayList<Event> events;
    private final AttendeeManager attendeeManager;
    /**
     * Set by startListening; when true, the single-event auto-enter is skipped.
     */
    private boolean forceRefresh;
    /**
     * Last code requested through onResultCode; kept so onFetchComplete retries that code instead
     * of reloading the list.
     */
    private String pendingCode;

    public EventListViewModel(Context context) {
        this.context = context;
        eventListState = new VisibilityState();
        eventRepository = EventManager.getInstance();
        currentEventManager = com.dorderix.app.managers.event.EventManager.getInstance();
        appConfigManager = ConfigManager.getInstance();
        sessionManager = SessionPreferences.getInstance();
        events = new ObservableArrayList<>();
        attendeeManager = AttendeeManager.getInstance();
        attendeeEventsRepository = com.dorderix.app.managers.remote.AttendeeManager.getInstance();
    }

    /**
     * Call this with an attached view, since loading starts at once; from then on, every Event
     * published on the bus, for example by EventItemViewModel.shareEvent, goes to enterEvent.
     */
    public void startListening(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;

        loadAttendeeEvents();
        addDisposable(EventBus.getInstance().getObservable()
                .subscribe(this::enterEvent));
    }

    private void loadAttendeeEvents() {
        getView().showLoading();

        attendeeEventsRepository.fetchAttendeeEvents(new DataCallback() {

            @Override
            public void onError(Object o) {
                handleError((Error) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleAttendeeEvents((AttendeeEventsModel) o);
            }

            public void handleAttendeeEvents(AttendeeEventsModel attendeeEventsModel) {
                // The list is saved before grouping; a null event list becomes an empty array, so
                // grouping still runs and marks the list empty.
                PersistenceManager.getInstance().saveEventList(context);
                Event[] newEvents = attendeeEventsModel.getEvents() == null ?
                        new Event[0] :
                        attendeeEventsModel.getEvents().toArray(new Event[
                                attendeeEventsModel.getEvents().size()]);
                groupEventsByState(newEvents);
                // The footer is shown only when the response reports an event with a code.
                eventListState.setFooterVisible(attendeeEventsModel.hasEventWithCode());

                getView().hideLoading();

                // Auto-enter runs after loading is hidden, so enterEvent can show its own loading.
                if (shouldAutoEnter(attendeeEventsModel)) {
                    enterEvent(attendeeEventsModel.getEvents().get(0));
                }
            }

            public void handleError(Error error) {
                getView().hideLoading();
                if (!handleConnectionError(error)) {
                    getView().showMessage(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * The reported count and the actual list size must both be 1, which guarantees the caller's
     * get(0) has an element. For example, a count of 1 with an empty list, or any load with
     * forceRefresh true, stays on the list.
     */
    private boolean shouldAutoEnter(AttendeeEventsModel attendeeEventsModel) {
        return !forceRefresh && attendeeEventsModel.getNumberOfEvents() == 1
                && attendeeEventsModel.getEvents().size() == 1;
    }

    /**
     * The property change and the wrapper re-fetch happen only when someone is logged in and a
     * current event exists, and their callbacks ignore the outcome; the list reload at the end
     * runs in every case.
     */
    public void refreshCurrentEvent() {
        if (sessionManager.isLoggedIn() && currentEventManager.getEvent() != null) {
            notifyPropertyChanged(22);
            eventRepository.fetchEventWrapper(currentEventManager.getEvent().getId(),
                    new DataCallback() {

                        @Override
                        public void onError(Object o) {
                            handleError((Error) o);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleEventWrapper((EventWrapper) o);
                        }

                        public void handleError(Error error) {

                        }

                        public void handleEventWrapper(EventWrapper eventWrapper) {

                        }
                    }, true);
        }
        loadAttendeeEvents();
    }

    // Ongoing events come first, then upcoming ones, then finished ones
    private void groupEventsByState(Event[] eventsArray) {
        // Example: states [finished A, during B, before C, during D] become [B, D, C, A]. Buckets
        // for any other state are never appended.
        SparseArray<ArrayList<Event>> eventsByState;
        int length = eventsArray.length;
        eventsByState = new SparseArray<>();
        for (int i = 0; i < length; i++) {
            Event event = eventsArray[i];
            int eventStateInteger = EventStateType.getIntegerFromType(
                    EventFlowManager.getEventState(event));
            if (eventsByState.get(eventStateInteger) == null) {
                eventsByState.put(eventStateInteger, new ArrayList<>());
            }
            eventsByState.get(eventStateInteger).add(event);
        }
        // The list is cleared only after all events are bucketed, then refilled, and setListEmpty
        // reflects the final count.
        events.clear();
        appendEvents(eventsByState.get(EventStateType.getIntegerFromType(EventStateType
                .EVENT_DURING)));
        appendEvents(eventsByState.get(EventStateType.getIntegerFromType(EventStateType
                .EVENT_BEFORE)));
        appendEvents(eventsByState.get(EventStateType.getIntegerFromType(EventStateType
                .EVENT_FINISHED)));

        eventListState.setListEmpty(events.isEmpty());
    }

    private void appendEvents(ArrayList<Event> eventsToAppend) {
        // SparseArray.get returns null for a state that had no events, hence the null check.
        if (eventsToAppend != null && !eventsToAppend.isEmpty()) {
            events.addAll(eventsToAppend);
        }
    }

    public ObservableArrayList<Event> getEvents() {
        return events;
    }

    public VisibilityState getEventListState() {
        return eventListState;
    }

    public String getBrandTitle() {
        return appConfigManager.getOverrideRandomColor();
    }

    public String getAttendeePhotoUrl() {
        Attendee attendee = attendeeManager.getAttendee();
        if (attendee == null) {
            return "";
        }
        return attendee.getPhotoUrl();
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    public int getBackgroundColor() {
        if (ConfigManager.getInstance().needsNewLoginColor()) {
            return R.color.override_login_color;
        } else {
            return R.color.emb_background_dark;
        }
    }

    /**
     * Changes only the list's VisibilityState, unlike the getView().showLoading calls made by the
     * fetches.
     */
    public void showLoading() {
        eventListState.setLoadingVisible(true);
        eventListState.setEmptyVisible(false);
    }

    public void onEnterClicked() {
        // When the current event is not public, the click does nothing; with no current event, the
        // click falls through to the login check.
        Event currentEvent = currentEventManager.getEvent();
        if (currentEvent != null && !currentEvent.isEventPublic()) {
            return;
        }

        if (sessionManager.isLoggedIn()) {
            getView().showResults();
        } else {
            getView().submit();
        }
    }

    public int getTextColor() {
        return R.color.emb_white;
    }

    /**
     * Hides the error state, then retries whatever was attempted last: the pending code if one is
     * set, otherwise the attendee list.
     */
    public void onFetchComplete() {
        eventListState.setErrorVisible(false);

        if (!TextUtils.isEmpty(pendingCode)) {
            fetchEventByCode(pendingCode);
        } else {
            loadAttendeeEvents();
        }
    }

    public void onResultCode(Integer requestCode, String code) {
        // Only request code 6 is handled; the code is stored before fetching so a later
        // onFetchComplete can repeat it.
        if (requestCode == 6) {
            pendingCode = code;
            fetchEventByCode(code);
        }
    }

    private void fetchEventByCode(final String code) {
        getView().showLoading();

        EventManager.getInstance().fetchEvent(code, new DataCallback() {

            @Override
            public void onError(Object o) {
                handleError((Error) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleEvent((Event) o);
            }

            public void handleEvent(Event event) {
                getView().hideLoading();
                // A successful call can still deliver null, which is shown as a generic error.
                if (event == null) {
                    getView().showTitleRes(R.string.emb_error_generic);
                } else {
                    eventListState.setErrorVisible(false);
                    // When no one is logged in, an event that needs email validation opens a
                    // dialog with the event id and the code; otherwise the event is entered
                    // directly.
                    if (event.hasEmailValidation() && !sessionManager.isLoggedIn()) {
                        getView().showDialog(event.getId(), code);
                    } else {
                        enterEvent(event);
                    }
                }
            }

            public void handleError(Error error) {
                getView().hideLoading();
                if (!handleConnectionError(error)) {
                    // Any failure other than a lost connection is reported as event not found.
                    getView().showTitleRes(R.string.emb_error_event_not_found);
                }
            }
        });
    }

    private void enterEvent(final Event event) {
        // An enterable event loads its wrapper and then opens the magic link. Otherwise, an event
        // with an Android app URL outside this app group is opened by the view, and anything else
        // shows an access error.
        if (event.canEnter()) {
            getView().showLoading();
            eventRepository.fetchEventWrapper(event.getId(),
                    new DataCallback() {

                        @Override
                        public void onError(Object o) {
                            handleError((Error) o);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleEventWrapper((EventWrapper) o);
                        }

                        public void handleEventWrapper(EventWrapper eventWrapper) {
                            getView().hideLoading();
                            getView().openMagicLink();
                        }

                        public void handleError(Error error) {
                            getView().hideLoading();
                            getView().showError(error);
                        }
                    }, true);
        } else if (!event.getAndroidAppUrl().isEmpty() && !event.belongsToSameAppGroup()) {
            getView().openEvent(event);
        } else {
            getView().showMessageRes(R.string.error_access_event);
        }
    }

    private boolean handleConnectionError(Error error) {
        // Matches by comparing the message with the localized no-connection string, so it depends
        // on the error carrying that exact text. Returns true after switching the error state on,
        // which tells callers to skip their own message; any other error clears the error state
        // and returns false.
        if (error.getErrorMessage()
                .equals(context.getString(R.string.emb_error_no_connection))) {
            eventListState.setErrorVisible(true);
            return true;
        } else {
            eventListState.setErrorVisible(false);
            return false;
        }
    }
}
