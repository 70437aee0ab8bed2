/*
 * Turns Bluetooth monitoring callbacks into beacon actions for the current event. Each of the
 * three public notify methods passes its scanned iBeacons and a trigger moment to dispatchActions.
 * That method looks up the event beacon with the same UUID, major and minor, then keeps only
 * actions whose trigger moment matches and whose time window and frequency allow firing. Matching
 * actions show notifications, post EventBus messages to a fullscreen ToolbarActivity or start a
 * pass-by request. Actions other than EVERY_TIME are recorded in SessionPreferences so that ONCE
 * and REPEAT_AFTER limits hold on later scans, and a failed pass-by request can remove an action
 * or a beacon from the event and persist the change.
 */
package com.dorderix.app.managers.core.bluetooth;

import android.content.Context;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.LocaleUtils;
import com.dorderix.app.managers.core.PersistenceManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.firebase.NotificationHelper;
import com.dorderix.app.managers.remote.PassByManager;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.models.Error;
import com.dorderix.app.models._eventBus.EventBusMessageForBeaconActions;
import com.dorderix.app.models.api.beacons.Action;
import com.dorderix.app.models.api.beacons.ActionDatePair;
import com.dorderix.app.models.api.beacons.Beacon;
import com.dorderix.app.models.api.beacons.PassBy;
import com.dorderix.app.models.api.beacons.actions.ActionType;
import com.dorderix.app.models.api.beacons.actions.TriggerFrequency;
import com.dorderix.app.models.api.beacons.actions.TriggerMoment;
import com.dorderix.app.models.api.beacons.payloads.BasePayload;
import com.dorderix.app.models.api.beacons.payloads.GoToPayload;
import com.dorderix.app.models.api.beacons.payloads.NotificationContentPayload;
import com.dorderix.app.models.api.beacons.payloads.UrlPayload;
import com.dorderix.app.models.bluetooth.iBeacon;
import com.dorderix.ecommerce.R;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Matches nearby beacons against the current event's beacons and issues
 * the actions configured for them.
 */
public class BeaconManager {

    /**
     * The holder class gives lazy, thread-safe creation of the single instance, because the JVM
     * initializes it only on the first getInstance() call.
     */
    private static class BeaconManagerHolder {
        private static final BeaconManager INSTANCE = new BeaconManager();
    }

    private static final String LOG_TAG = AppConstants.APP_CLASS_NAME + "_beaconManager";

    public static BeaconManager getInstance() {
        return BeaconManagerHolder.INSTANCE;
    }

    /**
     * The three notify methods differ only in the trigger moment they pass. The list must be
     * non-null, since it is iterated directly.
     */
    public void notifyEnter(final Context context, List<iBeacon> beacons) {
        dispatchActions(context, beacons, TriggerMoment.ON_ENTER);
    }

    public void notifyExit(final Context context, List<iBeacon> beacons) {
        dispatchActions(context, beacons, TriggerMoment.ON_EXIT);
    }

    public void notifyRanging(final Context context, List<iBeacon> beacons) {
        dispatchActions(context, beacons, TriggerMoment.ON_RANGING);
    }

    /**
     * For each scanned beacon, each configured action is filtered and then handled in list order.
     * The local fire flag marks recognized action types, and only those are recorded by
     * recordFired, so an unknown type can match again on every scan. The break in the GOTO branch
     * leaves this beacon's action loop before recordFired runs, so neither that action nor any
     * later action of the beacon is handled on this pass.
     */
    private void dispatchActions(final Context context, List<iBeacon> beacons, TriggerMoment moment) {
        for (iBeacon b : beacons) {
            // Yields null for beacons that are not part of the current event, or for any beacon
            // when no event is loaded; those beacons are skipped.
            Beacon beacon = findBeaconFor(b);
            if (beacon == null) {
                continue;
            }

            for (final Action action : beacon.getActions()) {

                if (!matchesTrigger(b, action, moment)) continue; // this action does not match the trigger criteria, proceed to the next
                if (!shouldFire(beacon, action)) continue;        // trigger criteria was met, but this action should not fire so proceed to the next

                // this action meets all criteria, fire it!
                boolean fire = false;
                final ActionType actionType = action.getActionType();
                if (actionType.equals(ActionType.NOTIFICATION) && action.getPayload()!=null) {
                    fire = true;

                    // Portuguese text is the default. Only the language codes "en" and "pt-BR"
                    // pick another payload field, so any other locale also gets the Portuguese
                    // message. An empty message shows nothing, yet the action still counts as
                    // fired and is recorded.
                    String actionMessage = ((NotificationContentPayload) action.getPayload()).getMessageInPt();
                    if(LocaleUtils.getLanguageCode().equals("en")) {
                        actionMessage = ((NotificationContentPayload) action.getPayload()).getMessageInEn();
                    } else if (LocaleUtils.getLanguageCode().equals("pt-BR")) {
                        actionMessage = ((NotificationContentPayload) action.getPayload()).getMessageInBr();
                    }

                    if(!actionMessage.isEmpty()) {
                        NotificationHelper.showNotification(context, actionMessage, action.getId());
                    }
                }else if (actionType.equals(ActionType.PASS_BY)) {
                    fire = true;

                    // The action is recorded as fired as soon as this request is issued, before
                    // its result arrives, so a failed request does not let a ONCE action fire
                    // again.
                    PassByManager.getInstance().fetchPassBy(action.getId(), new DataCallback<PassBy, Error>() {

                        @Override
                        public void onSuccess(PassBy passBy) {
                            Logger.info(LOG_TAG, "registerPassBy (actionId: " + action.getId() + "  passById: " + passBy.getId() + ") onSuccess");
                        }

                        @Override
                        public void onError(Error error) {
                            Logger.info(LOG_TAG, "registerPassBy (actionId: " + action.getId() + ") onError: " + error.getErrorMessage());
                            if (EventManager.getInstance().getEvent() == null) {
                                return; // the event was cleared meanwhile: nothing to remove it from
                            }
                            // on these two error codes the action/beacon is removed from the app
                            if (error.getErrorCode() == 476) {
                                // removeAction finds the beacon by equality in the event's list.
                                // If an earlier 475 error already removed that beacon,
                                // removeAction returns false and nothing is logged.
                                if (removeAction(beacon, action)) {
                                    Logger.info(LOG_TAG, "action (" + action.getId() + ") removed from beacon (" + beacon.getName() + ")");
                                }

                            } else if (error.getErrorCode() == 475) {
                                if (removeBeacon(beacon)) {
                                    Logger.info(LOG_TAG, "beacon (" + beacon.getName() + ") removed from event");
                                }
                            }
                        }
                    });

                } else if (actionType.equals(ActionType.GOTO) || actionType.equals(ActionType.URL)) {
                    fire = true;

                    // When a fullscreen ToolbarActivity is showing, the action is handed to it
                    // through EventBus. Otherwise URL and GOTO actions are turned into
                    // notifications.
                    if (isActivityResumed()) {
                        // a Goto action without a menu type stops handling this beacon's remaining actions
                        if (action.getActionType().equals(ActionType.GOTO)
                                && (((GoToPayload) action.getPayload()).getDestinyMenuType())==null) {
                            break;
                        }
                        EventBus.getDefault().post(new EventBusMessageForBeaconActions(action.getActionType(), (BasePayload) action.getPayload()));
                    } else {
                        if (action.getActionType().equals(ActionType.URL)) {
                            // The string resource is a format pattern that receives the URL for
                            // the notification text, while the raw URL is passed to the helper
                            // separately.
                            String txt = DordeRix.getAppContext().getResources().getString(R.string.beacon_for_url_message);
                            NotificationHelper.showNotificationForUrl(context, ((UrlPayload) action.getPayload()).getUrl(),
                                    String.format(txt, ((UrlPayload) action.getPayload()).getUrl()), action.getId());

                        } else if (action.getActionType().equals(ActionType.GOTO)) {
                            if((((GoToPayload) action.getPayload()).getDestinyMenuType())!=null){
                                NotificationHelper.showNotificationForMenu(context, String.format(DordeRix.getAppContext().getResources().getString(R.string.beacon_for_goto_message), ((GoToPayload) action.getPayload()).getDestinyMenuType()),
                                        ((GoToPayload) action.getPayload()).getDestinyMenuType(), action.getId());
                            }else{
                                // In this background branch, a GOTO action without a menu type is
                                // only logged and is still recorded as fired. The foreground
                                // branch breaks out instead.
                                Logger.debug(LOG_TAG, "Unknown action found for GOTO: " + ((GoToPayload) action.getPayload()).getDestiny());
                            }

                        }
                    }
                }else if ( actionType.equals(ActionType.CHECK_IN) || actionType.equals(ActionType.ROOM)){
                    // Check-in and room actions do nothing here apart from being recorded, and
                    // that record is what enforces their frequency on later scans.
                    fire = true;
                }else {
                    Logger.debug(LOG_TAG, "Unknown action found: " + action.getActionType().getVal());
                }

                if (fire) {
                    recordFired(beacon, action);
                    Logger.debug(LOG_TAG, action.getActionType().getVal() + " action found and cached");
                }
            }
        }
    }

    /**
     * ALL matches any moment. Distance-based moments ignore which callback made the call and match
     * only when the beacon's current distance equals the action's trigger moment, so such actions
     * are tested on enter, exit and ranging alike. Any other moment must equal the callback's
     * moment exactly.
     */
    private boolean matchesTrigger(iBeacon b, Action a, TriggerMoment systemTriggerMoment) {

        if (a.getTriggerMoment().equals(TriggerMoment.ALL)) {
            return true;
        } else if (a.isTriggerMomentOnRanging()) {
            return b.getDistance().equals(a.getTriggerMoment());
        } else if (a.getTriggerMoment().equals(systemTriggerMoment)) {
            return true;
        }

        return false;
    }

    /**
     * The time window is checked before the frequency. The window is strict at both ends: with
     * fireAfter 10:00 and fireBefore 12:00, a call at exactly 10:00 or 12:00 does not fire. For
     * REPEAT_AFTER, the stored fire time plus the timeout must be before now; an action fired at
     * 10:00:00 with a 300-second timeout fires again only after 10:05:00. ONCE fires only when no
     * record exists, and an unrecognized frequency never fires.
     */
    private boolean shouldFire(Beacon beacon, Action a) {

        if (a.isTimeConstrained()) {
            Calendar now = Calendar.getInstance();
            Calendar fireAfter;
            Calendar fireBefore;
            try {
                fireAfter = EventDateFormatter.getInstance().parseToCalendar(a.getFireAfter());
                fireBefore = EventDateFormatter.getInstance().parseToCalendar(a.getFireBefore());
            } catch (java.lang.IllegalArgumentException e){
                // wrongly formatted dates never fire
                return false;
            }

            if (!now.after(fireAfter) || !now.before(fireBefore)) {
                // time is not right
                return false;
            }
        }

        if (a.getFrequency().equals(TriggerFrequency.EVERY_TIME)) {
            // this action will always fire, irrespective of whether it has been fired before or not
            return true;

        } else if (a.getFrequency().equals(TriggerFrequency.REPEAT_AFTER)) {
            if (!hasFired(beacon, a)) {
                // this action was never fired so time restrictions (if present) were already asserted
                return true;
            } else {
                Collection<ActionDatePair> actions = SessionPreferences.getInstance().getBeaconActions(beacon);
                if (actions == null) {
                    return true;
                }

                for (ActionDatePair n : actions) {
                    if (n.getAction().equals(a)) { // look for our action to see when it was fired
                        Calendar timeNow = Calendar.getInstance();
                        Calendar timeToFire = Calendar.getInstance();
                        timeToFire.setTimeInMillis(n.getDateIinMillis());
                        timeToFire.add(Calendar.SECOND, a.getTimeOutInSeconds());

                        return timeToFire.before(timeNow);
                    }
                }
            }

        } else if (a.getFrequency().equals(TriggerFrequency.ONCE)) {
            if (!hasFired(beacon, a)) {
                // this action was never fired so time restrictions (if present) were already asserted
                return true;
            }
        }

        return false;
    }

    /**
     * Searches the actions recorded for this beacon in SessionPreferences, matching by
     * Action.equals. A null collection counts as never fired.
     */
    private boolean hasFired(Beacon beacon, Action a) {
        Collection<ActionDatePair> actions = SessionPreferences.getInstance().getBeaconActions(beacon);
        if (actions != null) {
            for (ActionDatePair n : actions) {
                if (n.getAction().equals(a)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the current activity is a ToolbarActivity that is not finishing and
     * is in fullscreen mode. Any other activity, or none, yields false, so the caller falls back
     * to notifications.
     */
    private boolean isActivityResumed() {
        ToolbarActivity activity = (DordeRix.getActivityTracker().getCurrentActivity() instanceof ToolbarActivity)? (ToolbarActivity) DordeRix.getActivityTracker().getCurrentActivity() : null;
        return (activity != null && !activity.isFinishing()) && activity.isFullscreen();    // only show actions in fullscreen
    }

    /**
     * EVERY_TIME actions are not recorded, because shouldFire never consults history for them.
     */
    private void recordFired(Beacon b, Action a) {
        if (!a.getFrequency().equals(TriggerFrequency.EVERY_TIME)) {
            // remember when this action fired so its frequency can be enforced later
            SessionPreferences.getInstance().recordBeaconAction(b, a);
        }
    }

    private Beacon findBeaconFor(iBeacon troll) {
        return findBeacon(troll.getUuid(), troll.getMinor(), troll.getMajor());
    }

    /**
     * Returns the first event beacon that matches all three identifiers. Major and minor are
     * compared by value and the UUID by equals.
     */
    private Beacon findBeacon(UUID uuid, int minor, int major) {
        if (EventManager.getInstance().getEvent() != null) {
            for (Beacon b : EventManager.getInstance().getEvent().getBeacons()) {
                if (b.getUuid().equals(uuid) && b.getMajor() == major && b.getMinor() == minor) {
                    return b;
                }
            }
        }

        return null;
    }

    /**
     * An event must be loaded, because getEvent() is dereferenced directly; the onError callback
     * checks this before calling here.
     */
    private boolean removeBeacon(Beacon beacon) {
        boolean removed = EventManager.getInstance().getEvent().getBeacons().remove(beacon);
        if (removed) {
            // persist event changes
            PersistenceManager.getInstance().saveAll(DordeRix.getAppContext());
        }
        return removed;
    }

    /**
     * The action is removed from the beacon instance held in the event's list, located through
     * indexOf. A position below zero means the beacon is no longer in the event.
     */
    private boolean removeAction(Beacon beacon, Action action) {
        int position = EventManager.getInstance().getEvent().getBeacons().indexOf(beacon);
        if (position < 0) {
            return false;
        }
        Beacon b = EventManager.getInstance().getEvent().getBeacons().get(position);
        boolean removed = b.getActions().remove(action);
        if (removed) {
            // persist event changes
            PersistenceManager.getInstance().saveAll(DordeRix.getAppContext());
        }
        return removed;
    }


}
