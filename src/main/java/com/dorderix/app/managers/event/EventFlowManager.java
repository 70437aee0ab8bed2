/*
 * Coordinates moving between events. It selects an event across the event, session and bookmark
 * managers, picks the home fragment from the event's timeline flag and date state, and resets the
 * session. Event bounds come from the event's start and end dates, or, when it has schedule days,
 * from the earlier start and the later end of those dates and the session times. Events received
 * after login are stored in EventManager and the authentication splash is relaunched before the
 * caller's callback runs.
 */
package com.dorderix.app.managers.event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.blissapplications.android.utils.Logger;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.splash.AuthenticationSplashActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.constants.FeatureFlags;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.home.EventFinishedHomeFragment;
import com.dorderix.app.fragments.home.EventHomeFragment;
import com.dorderix.app.fragments.home.EventHomeTimelineFragment;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.managers.core.PersistenceManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models._eventBus.ActivityReloadEvent;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.enums.EventStateType;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.ecommerce.R;

import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class EventFlowManager {

    public static EventFlowManager getInstance() {
        return EventFlowManager.InstanceHolder.INSTANCE;
    }

    /**
     * Reads event.getId(), so a null event throws before the session and bookmark managers are
     * updated.
     */
    public void selectEvent(Event event) {
        EventManager.getInstance().setEvent(event);
        SessionPreferences.getInstance().setSelectedEvent(event.getId());
        BookmarkManager.getInstance().setEvent(event);
    }

    /**
     * The three flags are cleared before the menu activity is started, so they are already off
     * when it opens.
     */
    public void resetAndNavigateHome(Activity activity) {
        FeatureFlags.setSwitchEventEnabled(false);
        FeatureFlags.setBookmarksEnabled(false);
        FeatureFlags.setAttendeesEnabled(false);
        navigateToMenu(activity);
    }

    private void navigateToMenu(Activity activity) {
        startNavigationMenu(activity);
    }

    /**
     * Timeline events always get the timeline fragment and an empty bundle. Other events get a
     * fragment chosen by date state, and that state is stored under "event_state". A null event
     * counts as EVENT_BEFORE.
     */
    public NavigationFragment createHomeFragment(Event event, MenuType menuType) {
        Bundle args = new Bundle();

        boolean isTimelineEvent = false;
        if (event != null && event.hasTimelineEvent()) {
            isTimelineEvent = true;
        }

        Timber.d("Is timeline Event: %b", isTimelineEvent);

        EventStateType eventState = (event == null) ? EventStateType.EVENT_BEFORE : getEventState(event);
        NavigationFragment homeFragment;

        if (isTimelineEvent) {
            homeFragment = EventHomeTimelineFragment.newInstance(menuType);
        } else {
            switch (eventState) {
                case EVENT_FINISHED:
                    homeFragment = EventFinishedHomeFragment.newInstance(menuType);
                    args.putSerializable("event_state", EventStateType.EVENT_FINISHED);
                    break;
                case EVENT_DURING:
                    homeFragment = EventHomeFragment.newInstance(menuType);
                    args.putSerializable("event_state", EventStateType.EVENT_DURING);
                    break;

                case EVENT_BEFORE:
                default:
                    homeFragment = EventHomeFragment.newInstance(menuType);
                    args.putSerializable("event_state", EventStateType.EVENT_BEFORE);
            }
        }
        homeFragment.setArguments(args);

        return homeFragment;


    }

    /**
     * Finished is checked first, so any time after the end gives EVENT_FINISHED. The comparisons
     * are strict, so a time equal to the start or to the end falls through to EVENT_BEFORE. For
     * example, with a start of 10 June 09:00 and an end of 13 June 00:00, 11 June gives
     * EVENT_DURING.
     */
    public static EventStateType getEventState(Event event) {

        try {
            Calendar endDate = getEventEndCalendar(event);
            Calendar startDate = getEventStartCalendar(event);
            Calendar now = Calendar.getInstance();

            boolean finished = now.after(endDate);
            boolean during = false;

            if (now.after(startDate) && now.before(endDate)) {
                during = true;
            }


            if (finished) {
                return EventStateType.EVENT_FINISHED;
            } else if (during) {
                return EventStateType.EVENT_DURING;
            } else {
                return EventStateType.EVENT_BEFORE;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Context app = DordeRix.getAppContext();
            Toast.makeText(app, app.getResources().getString(R.string.emb_error_retrieving_event), Toast.LENGTH_SHORT).show();
            // If either date fails to parse, the user sees an error toast and the event is treated
            // as running, so createHomeFragment picks the regular home fragment.
            return EventStateType.EVENT_DURING;
        }
    }

    /**
     * Without schedule days, the parsed start date is the start. With schedule days, the first
     * session start, parsed in ISO format, is replaced by the start date whenever that date is
     * earlier. The event's IANA zone is set on the calendar, but setTime keeps the parsed instant.
     */
    private static Calendar getEventStartCalendar(Event event) throws ParseException {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeZone(TimeZone.getTimeZone(event.getTimezoneIANAId()));
        if (!event.getScheduleDay().isEmpty()) {
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(EventDateFormatter.getInstance().getDateFormat().parse(event.getStartDate()));
            startCalendar.setTime(EventDateFormatter.getInstance().getIsoFormat().parse(event.getFirstSessionStartDate()));
            if (dateCalendar.before(startCalendar)) {
                // Use the event start date when it is earlier than the first session
                startCalendar.setTime(dateCalendar.getTime());
            }
        } else {
            startCalendar.setTime(EventDateFormatter.getInstance().getDateFormat().parse(event.getStartDate()));
        }

        return startCalendar;
    }

    /**
     * The end date is pushed 24 hours later so that the whole end day counts. With schedule days,
     * the later of that instant and the last session end wins. For example, if the end date parses
     * to 12 June 00:00, it becomes 13 June 00:00, which beats a last session ending 12 June 18:00.
     */
    private static Calendar getEventEndCalendar(Event event) throws ParseException {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeZone(TimeZone.getTimeZone(event.getTimezoneIANAId()));
        if (!event.getScheduleDay().isEmpty()) {
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(EventDateFormatter.getInstance().getDateFormat().parse(event.getEndDate()));
            dateCalendar.add(Calendar.HOUR_OF_DAY, 24);
            endCalendar.setTime(EventDateFormatter.getInstance().getIsoFormat().parse(event.getLastSessionEndDate()));
            if (dateCalendar.after(endCalendar)) {
                // Use the end of the event end day when it is later than the last session
                endCalendar.setTime(dateCalendar.getTime());
            }
        } else {
            endCalendar.setTime(EventDateFormatter.getInstance().getDateFormat().parse(event.getEndDate()));
            endCalendar.add(Calendar.HOUR_OF_DAY, 24);
        }

        return endCalendar;
    }

    /**
     * Because now is moved back a day, the inside window runs from 24 hours after the start to 24
     * hours after the end. For example, with an end of 13 June 00:00, the time 13 June 12:00 is
     * shifted to 12 June 12:00 and counts as inside. A parse failure is logged and returns true.
     */
    public static boolean isOutsideEventDates(Event event) {
        Calendar now = Calendar.getInstance();
        try {
            // Shift the current time back by 24 hours
            now.add(Calendar.HOUR_OF_DAY, -24);
            return now.before(getEventStartCalendar(event)) || now.after(getEventEndCalendar(event));
        } catch (ParseException e) {
            Logger.error(AppConstants.ERROR_TAG, e.getMessage());
        }

        return true;
    }

    private void startNavigationMenu(Activity activity) {
        activity.startActivity(IntentHelper.buildIntent(activity, NavigationMenuActivity.class, true));
    }

    /**
     * Wraps the list in a LoginEventsModel whose first argument is null and sends it through the
     * same path as a login response.
     */
    public void onEventsLoaded(Activity activity, List<Event> events, DataCallback<EventWrapper, com.dorderix.app.models.Error> dataCallback, EventFlowCallback callback) {
        LoginEventsModel loginModel = new LoginEventsModel(null, events);
        onLoginEventsReceived(activity, loginModel, callback);
    }

    /**
     * The activity, the model and its event list must all be non-null, or only onFailure runs. On
     * success, the events are stored before the splash is launched and the current activity is
     * finished, and then onSuccess runs. A null callback is skipped.
     */
    public void onLoginEventsReceived(Activity activity, LoginEventsModel loginModel, EventFlowCallback callback) {

        if (activity != null && loginModel != null && loginModel.getEvents() != null) {
            List<Event> events = loginModel.getEvents();
            EventManager.getInstance().setEvents(events);
            AuthenticationSplashActivity.launch(activity, true, true);
            activity.finish();
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * A reload event is posted before the selected event and the cached map pin are cleared. With
     * clearEvent false, the event and the pin file are kept.
     */
    public void resetSession(Context context, boolean clearEvent) {
        AttendeeManager.getInstance().setAttendee(null);
        SessionPreferences.getInstance().clearSession(clearEvent);
        PersistenceManager.getInstance().clearAll(context);
        postActivityReload();

        if (clearEvent) {
            EventManager.getInstance().setEvent((Event) null);
            deleteCachedFile();
        }
    }

    private void postActivityReload() {
        Logger.debug("EventBus", "Sending ActivityReloadEvent");
        EventBus.getDefault().post(new ActivityReloadEvent());
    }

    /**
     * The stored path is cleared whether or not the file delete succeeds. An empty path leaves
     * everything untouched.
     */
    private void deleteCachedFile() {
        String mapPinPath = SessionPreferences.getInstance().getMapPinUrl();
        if (!StringUtils.isEmpty(mapPinPath)) {
            File mapPinFile = new File(mapPinPath);
            mapPinFile.delete();
            SessionPreferences.getInstance().clearMapPinUrl();
        }
    }

    /**
     * The instance is created once, on the first getInstance call, when the holder class is
     * initialised.
     */
    private static class InstanceHolder {
        private static final EventFlowManager INSTANCE = new EventFlowManager();
    }

    /**
     * Reports the outcome of onLoginEventsReceived. onSuccess runs after the splash is launched,
     * and onFailure runs when the activity, the model or its events are missing.
     */
    public interface EventFlowCallback {
        void onSuccess();

        void onFailure();
    }
}
