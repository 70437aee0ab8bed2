/*
 * Wraps one menu `Type` together with an optional server `MenuItem` and an active flag, and maps
 * that type to its screen fragment, fragment class, integer code, default title and icon. Static
 * helpers build instances from integer codes or lowercase names and turn an instance back into its
 * code, so a menu entry can be stored as a number and restored. Equality and hashing look only at
 * the `Type`. The Parcelable support writes and reads the item, the `Type` ordinal and the flag in
 * one fixed order. Those ordinals are a separate numbering from the `*_VALUE` codes.
 */
package com.dorderix.app.models.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.DordeRix;
import com.dorderix.app.fragments.alerts.AlertsFragment;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.bookmarks.BookmarksFragment;
import com.dorderix.app.fragments.polls.PollsFragment;
import com.dorderix.app.fragments.files.FileBoxFragment;
import com.dorderix.app.fragments.files.InfoFragment;
import com.dorderix.app.fragments.forums.ForumsFragment;
import com.dorderix.app.fragments.sponsors.SponsorsFragment;
import com.dorderix.app.fragments.maps.InteractiveMapsFragment;
import com.dorderix.app.fragments.maps.MapLocationsFragment;
import com.dorderix.app.fragments.messages.InboxFragment;
import com.dorderix.app.fragments.persons.PersonListFragment;
import com.dorderix.app.fragments.schedule.ScheduleDaysFragment;
import com.dorderix.app.fragments.timeline.TimelineFragment;
import com.dorderix.app.fragments.website.WebsiteFragment;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.ecommerce.R;

/**
 * One instance stands for one menu entry; several instances with the same `Type` count as equal.
 */
public class MenuType implements Parcelable {

    /*************** Values ***************/
    private static final int HOME_VALUE = 0;
    /**
     * These codes are the ones `getIntegerFromMenuType` and `getTypeFromInteger` exchange, and
     * they differ from `Type` ordinals: HOME is code 0 here but ordinal 3 in `Type`, so the two
     * numberings must not be mixed.
     */
    private static final int SCHEDULE_VALUE = 1;
    private static final int SPEAKERS_VALUE = 2;
    private static final int ATTENDEES_VALUE = 3;
    private static final int MAP_VALUE = 4;
    private static final int ALERTS_VALUE = 5;
    private static final int MESSAGES_VALUE = 6;
    private static final int BOOKMARKS_VALUE = 7;
    private static final int POLLS_VALUE = 8;
    private static final int SOCIAL_FEED_VALUE = 9;
    private static final int SPONSORS_VALUE = 10;
    private static final int INFO_VALUE = 11;
    /**
     * SWITCH_EVENT, PROFILE and PROFILE_NOT_AUTHENTICATED have codes but no fragment in
     * `getFragmentFromType`.
     */
    private static final int SWITCH_EVENT_VALUE = 12;
    private static final int PROFILE_VALUE = 13;
    private static final int FILEBOX_VALUE = 14;
    private static final int NEWS_FEED_VALUE = 15;
    private static final int TIMELINE_FEED_VALUE = 16;
    private static final int WEBSITE_VALUE = 17;
    private static final int FORUM_VALUE = 18;
    private static final int INTERACTIVE_MAPS_VALUE = 19;
    /**
     * Codes run 0 to 20 with no gaps or repeats, one per `Type` constant.
     */
    private static final int PROFILE_NOT_AUTHENTICATED_VALUE = 20;

    public static final String SIDE_MENU = "side";

    /**
     * Stays null until `setMenuItem` is called. When set, it supplies the custom title, custom
     * icon and payload flag.
     */
    private MenuItem mMenuItem;
    /**
     * Can be null only after unparceling a stored -1. Otherwise it is the type given to the
     * constructor.
     */
    private Type mType;
    /**
     * Carried through parcels but ignored by `equals` and `hashCode`.
     */
    private boolean mIsActive;

    /**
     * The entry starts with no `MenuItem` and inactive.
     */
    public MenuType(Type type) {
        mType = type;
    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    /**
     * An entry without a `MenuItem` never reports a payload.
     */
    public boolean hasPayload() {
        return mMenuItem != null ? mMenuItem.hasPayload() : false;
    }

    public void setMenuItem(MenuItem menuItem) {
        // Holds a new `MenuItem` built from the argument, so the caller's object is not the one
        // stored.
        mMenuItem = new MenuItem(menuItem);
    }

    public Type getType() {
        return mType;
    }

    /************************** Static helpers **************************/

    public static NavigationFragment getFragmentFromType(MenuType menuType) {
        // HOME asks `EventFlowManager` to build the home fragment for the current event, so the
        // concrete home class is chosen there. SPEAKERS and ATTENDEES both get
        // `PersonListFragment`, and the three feed types all get `TimelineFragment`, each
        // receiving this `menuType`. SWITCH_EVENT, PROFILE and PROFILE_NOT_AUTHENTICATED reach
        // default and return null, so callers must handle null. A null type throws
        // `NullPointerException` at the switch.
        EventFlowManager flowManager;
        Event event;
        switch (menuType.getType()){
            case HOME:
                event = EventManager.getInstance().getEvent();
                flowManager = EventFlowManager.getInstance();
                return flowManager.createHomeFragment(event,menuType);
            case SCHEDULE:
                return ScheduleDaysFragment.newInstance(menuType);
            case SPEAKERS:
                return PersonListFragment.newInstance(menuType);
            case ATTENDEES:
                return PersonListFragment.newInstance(menuType);
            case MAP:
                return MapLocationsFragment.newInstance(menuType);
            case ALERTS:
                return AlertsFragment.newInstance(menuType);
            case MESSAGES:
                return InboxFragment.newInstance(menuType);
            case BOOKMARKS:
                return BookmarksFragment.newInstance(menuType);
            case POLLS:
                return PollsFragment.newInstance(menuType);
            case SOCIAL_FEED:
                return TimelineFragment.newInstance(menuType);
            case NEWS_FEED:
                return TimelineFragment.newInstance(menuType);
            case TIMELINE_FEED:
                return TimelineFragment.newInstance(menuType);
            case SPONSORS:
                return SponsorsFragment.newInstance(menuType);
            case INFO:
                return InfoFragment.newInstance(menuType);
            case FILEBOX:
                return FileBoxFragment.newInstance(menuType);
            case WEBSITE:
                return WebsiteFragment.newInstance(menuType);
            case FORUMS:
                return ForumsFragment.newInstance(menuType);
            case INTERACTIVE_MAPS:
                return InteractiveMapsFragment.newInstance(menuType);
            default:
                return null;
        }
    }

    /**
     * Mirrors `getFragmentFromType` but returns classes, so the two switches must be kept in step.
     * For HOME it builds a whole home fragment just to read its class, because `EventFlowManager`
     * picks that class.
     */
    public static Class getInstanceClassFromType(MenuType menuType){
        EventFlowManager flowManager;
        Event event;
        switch (menuType.getType()){
            case HOME:
                event = EventManager.getInstance().getEvent();
                flowManager = EventFlowManager.getInstance();
                return flowManager.createHomeFragment(event,menuType).getClass();
            case SCHEDULE:
                return ScheduleDaysFragment.class;
            case SPEAKERS:
                return PersonListFragment.class;
            case ATTENDEES:
                return PersonListFragment.class;
            case MAP:
                return MapLocationsFragment.class;
            case ALERTS:
                return AlertsFragment.class;
            case MESSAGES:
                return InboxFragment.class;
            case BOOKMARKS:
                return BookmarksFragment.class;
            case POLLS:
                return PollsFragment.class;
            case SOCIAL_FEED:
                return TimelineFragment.class;
            case NEWS_FEED:
                return TimelineFragment.class;
            case TIMELINE_FEED:
                return TimelineFragment.class;
            case SPONSORS:
                return SponsorsFragment.class;
            case INFO:
                return InfoFragment.class;
            case FILEBOX:
                return FileBoxFragment.class;
            case WEBSITE:
                return WebsiteFragment.class;
            case FORUMS:
                return ForumsFragment.class;
            case INTERACTIVE_MAPS:
                return InteractiveMapsFragment.class;
            default:
                return null;
        }
    }

    /**
     * Every one of the 21 `Type` constants has a case, so -1 comes back only if a constant is
     * added without one. Example: FORUMS gives 18, and `getTypeFromInteger(18)` rebuilds FORUMS.
     */
    public static int getIntegerFromMenuType(MenuType menuType){
        switch (menuType.getType()){
            case HOME:
                return HOME_VALUE;
            case SCHEDULE:
                return SCHEDULE_VALUE;
            case SPEAKERS:
                return SPEAKERS_VALUE;
            case ATTENDEES:
                return ATTENDEES_VALUE;
            case MAP:
                return MAP_VALUE;
            case ALERTS:
                return ALERTS_VALUE;
            case MESSAGES:
                return MESSAGES_VALUE;
            case BOOKMARKS:
                return BOOKMARKS_VALUE;
            case POLLS:
                return POLLS_VALUE;
            case SOCIAL_FEED:
                return SOCIAL_FEED_VALUE;
            case NEWS_FEED:
                return NEWS_FEED_VALUE;
            case TIMELINE_FEED:
                return TIMELINE_FEED_VALUE;
            case SPONSORS:
                return SPONSORS_VALUE;
            case INFO:
                return INFO_VALUE;
            case FILEBOX:
                return FILEBOX_VALUE;
            case WEBSITE:
                return WEBSITE_VALUE;
            case FORUMS:
                return FORUM_VALUE;
            case INTERACTIVE_MAPS:
                return INTERACTIVE_MAPS_VALUE;
            case SWITCH_EVENT:
                return SWITCH_EVENT_VALUE;
            case PROFILE:
                return PROFILE_VALUE;
            case PROFILE_NOT_AUTHENTICATED:
                return PROFILE_NOT_AUTHENTICATED_VALUE;
            default:
                return -1;
        }
    }

    /**
     * The `Integer` is unboxed by the switch, so null throws. Codes outside 0 to 20 return null.
     * The new instance has no `MenuItem` and is inactive, so only the type survives a round trip
     * through the code.
     */
    public static MenuType getTypeFromInteger(Integer menuTypeInt){
        switch (menuTypeInt){
            case HOME_VALUE:
                return new MenuType(Type.HOME);
            case SCHEDULE_VALUE:
                return new MenuType(Type.SCHEDULE);
            case SPEAKERS_VALUE:
                return new MenuType(Type.SPEAKERS);
            case ATTENDEES_VALUE:
                return new MenuType(Type.ATTENDEES);
            case MAP_VALUE:
                return new MenuType(Type.MAP);
            case ALERTS_VALUE:
                return new MenuType(Type.ALERTS);
            case MESSAGES_VALUE:
                return new MenuType(Type.MESSAGES);
            case BOOKMARKS_VALUE:
                return new MenuType(Type.BOOKMARKS);
            case POLLS_VALUE:
                return new MenuType(Type.POLLS);
            case SOCIAL_FEED_VALUE:
                return new MenuType(Type.SOCIAL_FEED);
            case NEWS_FEED_VALUE:
                return new MenuType(Type.NEWS_FEED);
            case TIMELINE_FEED_VALUE:
                return new MenuType(Type.TIMELINE_FEED);
            case SPONSORS_VALUE:
                return new MenuType(Type.SPONSORS);
            case INFO_VALUE:
                return new MenuType(Type.INFO);
            case FILEBOX_VALUE:
                return new MenuType(Type.FILEBOX);
            case WEBSITE_VALUE:
                return new MenuType(Type.WEBSITE);
            case FORUM_VALUE:
                return new MenuType(Type.FORUMS);
            case INTERACTIVE_MAPS_VALUE:
                return new MenuType(Type.INTERACTIVE_MAPS);
            case SWITCH_EVENT_VALUE:
                return new MenuType(Type.SWITCH_EVENT);
            case PROFILE_VALUE:
                return new MenuType(Type.PROFILE);
            case PROFILE_NOT_AUTHENTICATED_VALUE:
                return new MenuType(Type.PROFILE_NOT_AUTHENTICATED);
            default:
                return null;
        }
    }

    /**
     * The input is lowercased and compared with each `Type` name, so "Schedule" matches SCHEDULE.
     * "feed" gives TIMELINE_FEED and "file_box" gives FILEBOX, because those are their names.
     * PROFILE and PROFILE_NOT_AUTHENTICATED have no branch, so "profile" returns null, as does any
     * unknown name. A null argument throws at `toLowerCase`.
     */
    public static MenuType getTypeFromString(String menuType) {
        String type = menuType.toLowerCase();

        if (type.equals(Type.HOME.name)) {
            return new MenuType(Type.HOME);
        } else if (type.equals(Type.SCHEDULE.name)) {
            return new MenuType(Type.SCHEDULE);
        } else if (type.equals(Type.SPEAKERS.name)) {
            return new MenuType(Type.SPEAKERS);
        } else if (type.equals(Type.ATTENDEES.name)) {
            return new MenuType(Type.ATTENDEES);
        } else if (type.equals(Type.MAP.name)) {
            return new MenuType(Type.MAP);
        } else if (type.equals(Type.ALERTS.name)) {
            return new MenuType(Type.ALERTS);
        } else if (type.equals(Type.MESSAGES.name)) {
            return new MenuType(Type.MESSAGES);
        } else if (type.equals(Type.BOOKMARKS.name)) {
            return new MenuType(Type.BOOKMARKS);
        } else if (type.equals(Type.POLLS.name)) {
            return new MenuType(Type.POLLS);
        } else if (type.equals(Type.SOCIAL_FEED.name)) {
            return new MenuType(Type.SOCIAL_FEED);
        } else if (type.equals(Type.NEWS_FEED.name)) {
            return new MenuType(Type.NEWS_FEED);
        } else if (type.equals(Type.TIMELINE_FEED.name)) {
            return new MenuType(Type.TIMELINE_FEED);
        } else if (type.equals(Type.SPONSORS.name)) {
            return new MenuType(Type.SPONSORS);
        } else if (type.equals(Type.INFO.name)) {
            return new MenuType(Type.INFO);
        } else if (type.equals(Type.SWITCH_EVENT.name)) {
            return new MenuType(Type.SWITCH_EVENT);
        } else if (type.equals(Type.FILEBOX.name)) {
            return new MenuType(Type.FILEBOX);
        } else if (type.equals(Type.WEBSITE.name)) {
            return new MenuType(Type.WEBSITE);
        } else if (type.equals(Type.FORUMS.name)) {
            return new MenuType(Type.FORUMS);
        } else if (type.equals(Type.INTERACTIVE_MAPS.name)) {
            return new MenuType(Type.INTERACTIVE_MAPS);
        }else{
            return null;
        }
    }

    /************************** Getters and Setters **************************/

    public int getTitleResId() {
        // PROFILE and PROFILE_NOT_AUTHENTICATED have no title resource and fall through to -1,
        // which `getMenuTitle` reads as "no default".
        switch (mType) {
            case HOME:
                return R.string.emb_title_home;
            case SCHEDULE:
                return R.string.emb_title_schedule;
            case SPEAKERS:
                return R.string.emb_title_speakers;
            case ATTENDEES:
                return R.string.emb_title_attendees;
            case MAP:
                return R.string.emb_title_map;
            case ALERTS:
                return R.string.emb_title_notifications;
            case MESSAGES:
                return R.string.emb_title_messages;
            case BOOKMARKS:
                return R.string.emb_title_bookmarks;
            case POLLS:
                return R.string.emb_title_polls;
            case SOCIAL_FEED:
                return R.string.emb_title_timeline_social;
            case NEWS_FEED:
                return R.string.emb_title_timeline_news;
            case TIMELINE_FEED:
                return R.string.emb_title_timeline_feed;
            case SPONSORS:
                return R.string.emb_title_sponsors;
            case INFO:
                return R.string.emb_title_info;
            case FILEBOX:
                return R.string.emb_title_filebox;
            case WEBSITE:
                return R.string.emb_title_website;
            case FORUMS:
                return R.string.emb_title_forums;
            case INTERACTIVE_MAPS:
                return R.string.emb_title_interactive_maps;
            case SWITCH_EVENT:
                return R.string.emb_title_switch_event;
        }
        return -1;
    }

    /**
     * Starts from the caller's title and lets the `MenuItem`, if any, replace it through
     * `getCustomTitle`. A default string is loaded only when the result is empty. Example:
     * SCHEDULE with "" and no item returns the `emb_title_schedule` string. The title must be
     * non-null by the `isEmpty` check.
     */
    public String getMenuTitle(String menuTitle) {

        String title = menuTitle;

        if (mMenuItem != null) {
            title = mMenuItem.getCustomTitle(title);
        }

        int defaultTitleResId = getTitleResId();

        // A type without a default resource (-1) keeps an empty title rather than loading a
        // resource.
        if (title.isEmpty() && defaultTitleResId != -1) {
            title = DordeRix.getContext().getString(defaultTitleResId);
        }

        return title;
    }

    /**
     * The starting value is the item's custom icon, or 0 when there is no item.
     */
    public int getMenuIcon() {
        int icon = mMenuItem != null ? mMenuItem.getCustomIconResId() : 0;

        // WEBSITE is the only type that shows the custom icon, or 0 without an item. For other
        // types the switch below overwrites it with a built-in drawable.
        if(mType.equals(Type.WEBSITE)) return icon;

        switch (mType) {
            case HOME:
                icon = R.drawable.ic_menu_home;
                break;
            case SCHEDULE:
                icon = R.drawable.selector_ic_menu_schedule;
                break;
            case SPEAKERS:
                icon = R.drawable.selector_ic_menu_speakers;
                break;
            case ATTENDEES:
                icon = R.drawable.selector_ic_menu_attendees;
                break;
            case MAP:
                icon = R.drawable.selector_ic_menu_map;
                break;
            case ALERTS:
                icon = R.drawable.selector_ic_menu_notifications;
                break;
            case MESSAGES:
                icon = R.drawable.selector_ic_menu_messages;
                break;
            case BOOKMARKS:
                icon = R.drawable.selector_ic_menu_bookmarks;
                break;
            case POLLS:
                icon = R.drawable.selector_ic_menu_polls;
                break;
            case SOCIAL_FEED:
                icon = R.drawable.selector_ic_menu_social_feed;
                break;
            case NEWS_FEED:
                icon = R.drawable.selector_ic_menu_news_feed;
                break;
            case TIMELINE_FEED:
                icon = R.drawable.selector_ic_menu_feed;
                break;
            case SPONSORS:
                icon = R.drawable.selector_ic_menu_sponsors;
                break;
            case INFO:
                icon = R.drawable.selector_ic_menu_info;
                break;
            case FILEBOX:
                icon = R.drawable.selector_ic_menu_filebox;
                break;
            case FORUMS:
                icon = R.drawable.selector_ic_menu_forum;
                break;
            case INTERACTIVE_MAPS:
                icon = R.drawable.selector_ic_menu_interactive_map;
                break;
            case SWITCH_EVENT:
                icon = R.drawable.selector_ic_menu_switch_event;
                break;

        }

        // PROFILE and PROFILE_NOT_AUTHENTICATED match no case, so they keep the custom icon or 0.
        return icon;
    }

    public void setIsActive(boolean active) {
        mIsActive = active;
    }

    public boolean isActive() { return mIsActive; }

    /**
     * The null check covers an entry unparceled from a stored -1. The other two feed checks work
     * the same way.
     */
    public boolean isTimelineFeed() {
        return mType != null && mType.equals(MenuType.Type.TIMELINE_FEED);
    }

    public boolean isNewsFeed() {
        return mType != null && mType.equals(MenuType.Type.NEWS_FEED);
    }

    public boolean isSocialFeed() {
        return mType != null && mType.equals(MenuType.Type.SOCIAL_FEED);
    }

    /************************** Overriden methods **************************/

    @Override
    public boolean equals(Object obj) {
        // Only `mType` is compared. Two SCHEDULE entries with different items or active flags are
        // equal, and they count as one key in hashed collections.
        if (this == obj) return true;

        if (!(obj instanceof MenuType)) return false;

        MenuType other = (MenuType) obj;

        return mType == other.mType;
    }

    @Override
    public int hashCode() {
        // Matches `equals` by hashing only the type; a null type hashes to 0.
        return mType != null ? mType.hashCode() : 0;
    }

    /************************** Inner classes **************************/

    public enum Type {
        /**
         * Each name is the lowercase key `getTypeFromString` matches. Declaration order fixes the
         * ordinals written to parcels, so reordering or inserting constants changes how ordinals
         * decode.
         */
        ALERTS("alerts"),
        MESSAGES("messages"),
        BOOKMARKS("bookmarks"),
        HOME("home"),
        SCHEDULE("schedule"),
        SPEAKERS("speakers"),
        ATTENDEES("attendees"),
        MAP("map"),
        POLLS("polls"),
        SOCIAL_FEED("social_feed"),
        NEWS_FEED("news_feed"),
        /**
         * The name is "feed", not "timeline_feed".
         */
        TIMELINE_FEED("feed"),
        SPONSORS("sponsors"),
        INFO("info"),
        SWITCH_EVENT("switch_event"),
        PROFILE("profile"),
        FILEBOX("file_box"),
        WEBSITE("website"),
        FORUMS("forums"),
        INTERACTIVE_MAPS("interactive_maps"),
        PROFILE_NOT_AUTHENTICATED("profile_not_authenticated");

        /**
         * `MenuType` reads this private field directly, which Java allows for members of a nested
         * type.
         */
        private String name;

        Type(String name) {
            this.name = name;
        }
    }

    /**
     * Android uses this to rebuild entries and arrays from a `Parcel`; it delegates to the
     * protected `Parcel` constructor.
     */
    public static final Parcelable.Creator<MenuType> CREATOR = new Parcelable.Creator<MenuType>() {
        @Override
        public MenuType createFromParcel(Parcel source) {
            return new MenuType(source);
        }

        @Override
        public MenuType[] newArray(int size) {
            return new MenuType[size];
        }
    };

    /************************** Parcelable methods **************************/

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is item, ordinal, flag, and the `Parcel` constructor must read in
        // exactly this order.
        dest.writeParcelable(this.mMenuItem, flags);
        // The `Type` ordinal is written, not the `*_VALUE` code, e.g. HOME goes out as 3. -1 marks
        // a null type.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeByte(this.mIsActive ? (byte) 1 : (byte) 0);
    }

    protected MenuType(Parcel in) {
        // `MenuItem`'s class loader lets the nested parcelable be instantiated. The read comes
        // first to match `writeToParcel`.
        this.mMenuItem = in.readParcelable(MenuItem.class.getClassLoader());
        int tmpMType = in.readInt();
        // A stored value outside 0 to 20, other than -1, would throw
        // `ArrayIndexOutOfBoundsException` here.
        this.mType = tmpMType == -1 ? null : Type.values()[tmpMType];
        // Any nonzero byte reads as active.
        this.mIsActive = in.readByte() != 0;
    }
}
