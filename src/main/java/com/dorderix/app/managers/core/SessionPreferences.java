/*
 * Persists login state, session markers, the selected event, calendar and push settings, and
 * beacon action history in one SharedPreferences file wrapped by SecurePreferences. It is usually
 * reached through getInstance, whose holder class builds the instance on the first call. Simple
 * values go straight into the preferences. Model objects go through putObject and getObject, which
 * store them as JSON using a Gson instance with custom deserializers for menu, beacon action,
 * permission, timeline and forum types. Login is either email plus password or email plus a sky
 * event id and code. Beacon history is kept in memory after the first read and rewritten whole on
 * every record.
 */
package com.dorderix.app.managers.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.blissapplications.android.utils.Logger;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.utils.preferences.SecurePreferences;
import com.crashlytics.android.Crashlytics;
import com.dorderix.app.DordeRix;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.models.UserServerAuth;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api._deserializer.BeaconActionDeserializer;
import com.dorderix.app.models.api._deserializer.EventPermissionDeserializer;
import com.dorderix.app.models.api._deserializer.ForumTypesDeserializer;
import com.dorderix.app.models.api._deserializer.MenuItemDeserializer;
import com.dorderix.app.models.api._deserializer.TimelineItemDeserializer;
import com.dorderix.app.models.api.beacons.Action;
import com.dorderix.app.models.api.beacons.ActionDatePair;
import com.dorderix.app.models.api.beacons.Beacon;
import com.dorderix.app.models.api.forums.ForumType;
import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.enums.EventPermission;
import com.dorderix.app.models.enums.LoginType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class SessionPreferences {
    /**
     * Full generic type for Gson (beacon key to a map of action id to recorded pair); a plain
     * Class object would lose the nested type arguments.
     */
    private static final Type BEACON_FREQUENCY_TYPE = new TypeToken<Map<String, HashMap<String, ActionDatePair>>>() { }.getType();
    @SuppressWarnings("unused")
    private static final Type LEGACY_MAP_TYPE = new TypeToken<Map<String, Pair<float[], float[]>>>() { }.getType();
    /**
     * Static, so each SessionPreferences that is constructed replaces the store all instances use;
     * the holder instance sets it on the first getInstance call.
     */
    private static SharedPreferences prefs;
    private Gson gson;

    /**
     * Recorded beacon actions.
     * Key is eventId_major_minor_uuid of a beacon,
     * Value maps action ids to the recorded actions of that beacon
     */
    private Map<String, HashMap<String, ActionDatePair>> beaconFrequencyMap;

    public static SessionPreferences getInstance() {
        return SessionPreferencesHolder.instance;
    }

    private static final class SessionPreferencesHolder {
        private static final SessionPreferences instance = new SessionPreferences();
    }


    /**
     * The Gson is built before the store is opened, and both steps need DordeRix.getInstance() to
     * return a usable context, so getInstance can only be called once that holds.
     */
    public SessionPreferences() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(MenuItem.class, new MenuItemDeserializer());
        builder.registerTypeAdapter(Action.class, new BeaconActionDeserializer());
        builder.registerTypeAdapter(EventPermission.class, new EventPermissionDeserializer());
        builder.registerTypeAdapter(TimelineFeedItem.class, new TimelineItemDeserializer());
        builder.registerTypeAdapter(ForumType.class, new ForumTypesDeserializer());
        gson = builder.create();

        DordeRix.getInstance().getSharedPreferences("_eventEcommerce_release", Context.MODE_PRIVATE);
        // Every read and write in this class goes through this wrapped store of the private
        // _eventEcommerce_release file.
        prefs = new SecurePreferences(DordeRix.getInstance(),
                DordeRix.getInstance().getSharedPreferences("_eventEcommerce_release", Context.MODE_PRIVATE));
    }

    public boolean setUserServerAuth(UserServerAuth userServerAuth) {
        return putObject("user_server_auth_key", userServerAuth);
    }

    public UserServerAuth getUserServerAuth() {
        return getObject("user_server_auth_key", UserServerAuth.class);
    }

    /**
     * Getters return an empty string for missing keys, which counts as absent. So this is true for
     * a full sky login (email, event id and code all non-empty) or for a non-empty email and
     * password.
     */
    public boolean isLoggedIn() {
        return hasSkyUserEvent() ||
                (!StringUtils.isEmpty(getEmail()) && !StringUtils.isEmpty(getPassword()));
    }

    /**
     * Stores email and password and clears any stored sky user event data
     */
    public boolean setUserCredentials(String email, String password) {
        clearSkyUserEventId();
        clearSkyUserEventCode();
        // Short-circuits: if saving the email fails, the password is not written and false is
        // returned.
        return setEmail(email) && setPassword(password);
    }

    public boolean hasSkyUserEvent() {
        return (!StringUtils.isEmpty(getEmail())) &&
                !StringUtils.isEmpty(getSkyUserEventId()) &&
                !StringUtils.isEmpty(getSkyUserEventCode());
    }

    /**
     * Only the email is cleared and rewritten here; the stored password is not touched.
     */
    public boolean setSkyLogin(String email, String eventId, String code) {
        clearEmail();
        return setEmail(email) && setSkyUserEventId(eventId) && setSkyUserEventCode(code);
    }

    private boolean setSkyUserEventId(String eventId) {
        return prefs.edit().putString("sky_user_event_id", eventId).commit();
    }

    private boolean setSkyUserEventCode(String code) {
        return prefs.edit().putString("sky_user_event_code", code).commit();
    }

    public String getSkyUserEventId() {
        return prefs.getString("sky_user_event_id", "");
    }

    public String getSkyUserEventCode() {
        return prefs.getString("sky_user_event_code", "");
    }

    private boolean clearSkyUserEventCode() {
        return prefs.edit().remove("sky_user_event_code").commit();
    }

    private boolean clearSkyUserEventId() {
        return prefs.edit().remove("sky_user_event_id").commit();
    }

    /**
     * Clears all session information and stored extras/parameters
     * for core session registration and made session validation settings.
     *
     * @param clearDefaultEvent whether the selected event is cleared too
     */
    public boolean clearSession(boolean clearDefaultEvent) {
        // Passing null makes putObject remove the key, so this holds whether that removal
        // committed.
        boolean needsAuthUserInvalidated = setUserServerAuth(null);
        if (clearDefaultEvent)
            clearSelectedEvent();
        boolean needsEmailInvalidated = clearEmail();
        boolean needsPasswordInvalidated = clearPassword();
        boolean needsCoreSessionInvalidated = clearCoreSession();
        boolean needsMadeSessionInvalidated = clearMadeSession();

        // The login model and sky fields are removed too, but their results do not count toward
        // the return value.
        setLoginModel(null);

        clearSkyUserEventCode();
        clearSkyUserEventId();

        // True only if each of the five tracked removals committed; one failure gives false even
        // though the later steps still ran.
        return needsAuthUserInvalidated && needsEmailInvalidated &&
                needsPasswordInvalidated && needsCoreSessionInvalidated && needsMadeSessionInvalidated;
    }

    private boolean setEmail(String email) {
        return prefs.edit().putString("user_email", email).commit();
    }

    private boolean clearEmail() {
        return prefs.edit().remove("user_email").commit();
    }

    public String getEmail() {
        return prefs.getString("user_email", "");
    }

    private boolean setPassword(String password) {
        return prefs.edit().putString("user_password", password).commit();
    }

    private boolean clearPassword() {
        return prefs.edit().remove("user_password").commit();
    }

    public String getPassword() {
        return prefs.getString("user_password", "");
    }

    /**
     * A new random index is drawn on each call and used only when nothing is stored under
     * random_color, so until setRandomColor runs, repeated calls can return different colors. For
     * example, with 4 colors, nextInt(4) picks an index from 0 to 3.
     */
    public int getRandomColor() {
        int position = new Random().nextInt(AppConstants.NO_EVENT_COLORS.length);
        return prefs.getInt("random_color",
                AppConstants.NO_EVENT_COLORS[position]);
    }

    public boolean setRandomColor(int randomColorRes) {
        return prefs.edit().putInt("random_color", randomColorRes).commit();
    }

    /**
     * The enum goes through Gson, so it is stored in JSON form and read back with getObject.
     */
    public boolean setCoreSession(LoginType loginType) {
        return putObject("core_session", loginType);
    }

    public LoginType getCoreSession() {
        return getObject("core_session", LoginType.class);
    }

    private boolean clearCoreSession() {
        return prefs.edit().remove("core_session").commit();
    }

    @SuppressWarnings("unused")
    @Deprecated
    public boolean setMadeSession(LoginType loginType) {
        return putObject("made_session", loginType);
    }

    @SuppressWarnings("unused")
    @Deprecated
    private boolean clearMadeSession() {
        return prefs.edit().remove("made_session").commit();
    }

    public void setLoginModel(LoginEventsModel model) {
        putObject("login_model", model);
    }

    public LoginEventsModel getLoginModel() {
        return getObject("login_model", LoginEventsModel.class);
    }

    public String getSelectedEvent() {
        return prefs.getString("selected_event", "");
    }

    public void setSelectedEvent(String selectedEvent) {
        // apply writes asynchronously and reports nothing, unlike the commit-based setters, which
        // return success.
        prefs.edit().putString("selected_event", selectedEvent).apply();
    }

    private boolean clearSelectedEvent() {
        return prefs.edit().remove("selected_event").commit();
    }

    public void setSessionForExtra(Session session) {
        putObject("session_for_extra", session);
    }

    public Session getSessionForExtra() {
        return getObject("session_for_extra", Session.class);
    }

    public void clearSessionForExtra() {
        prefs.edit().remove("session_for_extra").commit();
    }

    /**
     * Example: event 7, major 1, minor 2, uuid u gives 7_1_2_u; the same four values in
     * getBeaconActions reach the same bucket.
     */
    public void recordBeaconAction(Beacon beacon, Action beaconAction) {
        String key = beacon.getEventId() + "_" + beacon.getMajor() + "_" +
                beacon.getMinor() + "_" + beacon.getUuid();
        // The timestamp is wall-clock milliseconds at record time.
        ActionDatePair value = new ActionDatePair(beaconAction, Calendar.getInstance()
                .getTimeInMillis());

        if (getBeaconFrequencyMap().get(key) == null) {
            getBeaconFrequencyMap().put(key, new LinkedHashMap<String, ActionDatePair>());
        }

        // Entries are keyed by the pair's id, so recording the same id again replaces the earlier
        // entry and its time. A LinkedHashMap keeps the first insertion position when a key is
        // replaced.
        getBeaconFrequencyMap().get(key).put(value.getId(), value);
        // The whole map for every beacon is serialized and committed on each call, so the cost
        // grows with the total history size.
        putObject("event_beacons_frequency_map", getBeaconFrequencyMap());
    }

    public Collection<ActionDatePair> getBeaconActions(Beacon beacon) {
        String key = beacon.getEventId() + "_" + beacon.getMajor() + "_" +
                beacon.getMinor() + "_" + beacon.getUuid();
        if (getBeaconFrequencyMap().get(key) == null) {
            return new ArrayList<>();
        }
        // Returns the live values view of the stored map, not a copy, so later records for this
        // beacon appear in it.
        return getBeaconFrequencyMap().get(key).values();
    }

    /**
     * Loaded from preferences once per instance. After that the in-memory map is the source, and
     * the stored JSON is only written, never reread. A missing key or a parse failure yields an
     * empty map.
     */
    private Map<String, HashMap<String, ActionDatePair>> getBeaconFrequencyMap() {
        if (beaconFrequencyMap == null) {
            beaconFrequencyMap = getObjectByType("event_beacons_frequency_map",
                    BEACON_FREQUENCY_TYPE);

            if (beaconFrequencyMap == null) {
                beaconFrequencyMap = new LinkedHashMap<>();
            }
        }

        return beaconFrequencyMap;
    }

    public void setGotoMenuType(String menuType) {
        prefs.edit().putString("goto_menu_type", menuType).commit();
    }

    public String getGotoMenuType() {
        return prefs.getString("goto_menu_type", "");
    }

    public boolean clearGotoMenuType() {
        return prefs.edit().remove("goto_menu_type").commit();
    }

    public String getMapPinUrl() {
        return prefs.getString("map_pin_url", "");
    }

    public boolean clearMapPinUrl() {
        return prefs.edit().remove("map_pin_url").commit();
    }

    public boolean isAccessGoogleCalendar() {
        return prefs.getBoolean("access_google_calendar", false);
    }

    public String getGoogleCalendarAccount() {
        return prefs.getString("google_calendar_account", "");
    }

    public boolean setGoogleCalendarAccount(String accountName) {
        return prefs.edit().putString("google_calendar_account", accountName)
                .commit();
    }

    public boolean setAccessGoogleCalendar(boolean accessGoogleCalendar) {
        return prefs.edit().putBoolean("access_google_calendar",
                accessGoogleCalendar).commit();
    }

    public boolean isGoogleCalendarShowDialog() {
        return prefs.getBoolean("access_google_calendar_show_dialog", false);
    }

    public boolean setGoogleCalendarShowDialog(boolean accessGoogleCalendar) {
        return prefs.edit().putBoolean("access_google_calendar_show_dialog",
                accessGoogleCalendar).commit();
    }

    public void setGcmDeviceToken(String gcmDeviceToken) {
        prefs.edit().putString("gcm_device_token", gcmDeviceToken).apply();
    }

    public String getGcmDeviceToken() {
        return prefs.getString("gcm_device_token", "");
    }

    //<editor-fold desc="Extras methods">

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    /**
     * getObject returns null for a missing key, and unboxing null throws NullPointerException,
     * which becomes false. A value that is not boolean JSON makes getObject wipe all preferences
     * and return null, so it also reads as false.
     */
    public boolean getBoolean(String key) {
        try {
            return getObject(key, Boolean.class).booleanValue();
        } catch (NullPointerException ignored) {
            return false;
        }
    }

    /**
     * Stored raw rather than through putObject, so read it back with getString, not getBoolean.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void removeValue(String key) {
        prefs.edit().remove(key).commit();
    }

    //</editor-fold>

    public Gson getGson() {
        return gson;
    }

    /**
     * Place object to shared preferences
     * json string will be stored as string
     *
     * @return true if json was successfully written
     */
    private boolean putObject(String key, Object obj) {
        // An empty or null key throws instead of returning false.
        if (key == null || key.equals("")) {
            throw new IllegalArgumentException("Key is empty or null");
        }
        // A null object deletes the key, which is how setters such as setLoginModel(null) clear a
        // value.
        if (obj == null) {
            return prefs.edit().remove(key).commit();
        } else {
            String json = gson.toJson(obj);
            return prefs.edit().putString(key, json).commit();
        }
    }

    /**
     * Retrieve object from shared preferences
     * json string will be parsed to object value;
     * all preferences are cleared if it can't be parsed
     *
     * @return the stored object, or null if missing or unreadable
     */
    private <T> T getObject(String key, Class<T> classOfObject) {
        String json = prefs.getString(key, null);
        if ((json == null) || (json.isEmpty())) {
            return null;
        } else {
            try {
                // Any exception Gson throws while parsing lands in the catch below.
                return gson.fromJson(json, classOfObject);
            } catch (Exception ex) {
                Logger.debug(AppConstants.ERROR_TAG, "Object stored with key " + key +
                        " is instance of other class");

                if (Fabric.isInitialized()) {
                    String msg = "CACHE ERROR: Object stored with key " + key +
                            " is instance of other class";
                    Crashlytics.logException(new Exception(msg));
                }

                // Clears every key in the file, not only this one, so credentials, session,
                // selected event and stored beacon history all go. The in-memory beacon map keeps
                // its contents and is written back on the next record.
                prefs.edit().clear().commit();
                return null;
            }
        }
    }

    /**
     * Retrieve object from shared preferences
     * json string will be parsed to object value
     *
     * @param type object type
     * @return the stored object, or null if missing or unreadable
     */
    private <T> T getObjectByType(String key, Type type) {
        String json = prefs.getString(key, null);
        // Unlike getObject, only null is checked here, and a parse failure returns null without
        // clearing anything.
        if (json == null) {
            return null;
        } else {
            try {
                return gson.fromJson(json, type);
            } catch (Exception ex) {
                return null;
            }
        }
    }
}
