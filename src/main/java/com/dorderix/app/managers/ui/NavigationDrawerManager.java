/*
 * Builds and drives the app's navigation drawer. init reads the current activity's drawer views
 * and the event's menu items, then splits them into ListView rows and GridView tiles, with an
 * optional fixed Switch Event footer. selectMenuType must run next to attach the adapters, the
 * list click listener and the ActionBarDrawerToggle; grid clicks read that listener's selected
 * type, so they depend on it. A click records a pending fragment and closes the drawer, and the
 * drawer-closed callback performs the fragment transaction, while navigateTo and selectMenuType
 * show a fragment at once. Shown fragments are tracked in a stack of menu-type tags mirrored by a
 * SparseArray cache keyed by the same integer, and back navigation returns to Home before
 * reporting an empty stack through NavigationCallback.
 */
package com.dorderix.app.managers.ui;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.Logger;
import com.blissapplications.android.utils.ScreenUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.lists.MenuListAdapter;
import com.dorderix.app.adapters.menu.MenuAdapter;
import com.dorderix.app.callbacks.MenuClickListener;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.constants.FeatureFlags;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.ImageLoader;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.views.navigation.NavigationHolder;
import com.dorderix.app.views.profile.binding.ProfileFieldBinder;
import com.dorderix.app.models.MenuItemModel;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.api.menuItems.payloads.MenuItemWebsitePayload;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class NavigationDrawerManager {

    /**
     * Log tag for every fragment-transaction debug message below.
     */
    private final static String TAG = AppConstants.APP_CLASS_NAME + "_frag";

    /**
     * Tags are the decimal string of MenuType.getIntegerFromMenuType; the top entry is the
     * fragment last shown, and each tag appears at most once because showFragment removes an
     * existing copy before pushing.
     */
    private Stack<String> backStack;
    /**
     * Keyed by the same integer as the backStack tags, so getCurrentFragment can turn the stack
     * top back into a fragment with Integer.valueOf.
     */
    private SparseArray<NavigationFragment> fragmentCache;

    /**
     * Fragment chosen by loadMenuType but not yet committed; onDrawerClosed shows it only when
     * pendingShow is also set, and showFragment clears it after every show.
     */
    private NavigationFragment pendingFragment;
    /**
     * Set only by a user click on a list row or grid tile, so programmatic drawer closes do not
     * re-show the pending fragment.
     */
    private boolean pendingShow;
    private NavigationHolder drawerViews;

    // adapters
    private MenuListAdapter listAdapter;
    private MenuAdapter gridAdapter;

    // navigation drawer data
    private ArrayList<MenuItemModel> topItems;
    private ArrayList<MenuItemModel> sideItems;

    // callback
    private NavigationCallback callback;

    // selected position
    private int selectedGridPosition = 0;
    private int selectedListPosition = 0;

    private MenuItemClickListener itemClickListener;
    private boolean useLightTheme;

    /**
     * Only stores the callback; init must be called before any other method, because the stack,
     * the cache and the drawer views are created there.
     */
    public NavigationDrawerManager(@NonNull NavigationCallback callback) {
        this.callback = callback;
    }

    /**
     * Order matters: the stack and cache must exist first, and buildMenuItems reads drawerViews
     * (list footer, grid, overlay), so initDrawerViews has to run before it.
     */
    public void init() {
        backStack = new Stack<>();
        fragmentCache = new SparseArray<>();
        useLightTheme = ConfigManager.getInstance().isEventLightTheme();

        initDrawerViews();
        buildMenuItems();
    }

    /**
     * Looks up the drawer views in whatever activity is current, casting it to ToolbarActivity, so
     * init must run while that activity is in front.
     */
    private void initDrawerViews() {
        ToolbarActivity activity = (ToolbarActivity) DordeRix.getInstance().getCurrentActivity();

        drawerViews = new NavigationHolder();
        drawerViews.drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerViews.toolbarLayout = (RelativeLayout) activity.findViewById(R.id.left_drawer_wrapper);
        if (useLightTheme) {
            drawerViews.toolbarLayout.setBackgroundColor(ContextCompat.getColor(DordeRix.getContext(), R.color.emb_background_light));
        }
        drawerViews.contentContainer = (ViewGroup) activity.findViewById(R.id.master_layout_content_FrameLayout);

        if (drawerViews.toolbarLayout != null) {
            drawerViews.listView = (ListView) drawerViews.toolbarLayout.findViewById(R.id.emb_left_drawer_list);
            // The header is added only when none exists yet, so a repeated init on the same
            // activity does not stack a second header; MenuItemClickListener subtracts exactly one
            // header from each position.
            if (drawerViews.listView.getHeaderViewsCount() == 0) {
                View header = LayoutInflater.from(DordeRix.getContext()).inflate(R.layout.menu_header, null, false);
                drawerViews.listView.addHeaderView(header);
            }
            drawerViews.usernameView = (TextViewPlus) drawerViews.toolbarLayout.findViewById(R.id.emb_text_view_date);
            drawerViews.countView = (TextView) drawerViews.toolbarLayout.findViewById(R.id.emb_text_view_time);
            drawerViews.iconView = (ImageView) drawerViews.toolbarLayout.findViewById(R.id.ivBgMenu);
            drawerViews.badgeImage = (ImageView) drawerViews.toolbarLayout.findViewById(R.id.menu_header_event_ImageView);

            ViewGroup.LayoutParams params = drawerViews.toolbarLayout.getLayoutParams();
            // Drawer width is 80 percent of the screen width, for example 1080 px wide gives (int)
            // 864.0 = 864 px.
            params.width = (int) (ScreenUtils.getScreenWidth(activity) * .80f);
            drawerViews.toolbarLayout.setLayoutParams(params);

            drawerViews.overlay = drawerViews.toolbarLayout.findViewById(R.id.emb_menu_header);

            drawerViews.gridView = (GridView) drawerViews.overlay.findViewById(R.id.menu_header_items_GridView);

            drawerViews.footerView = drawerViews.toolbarLayout.findViewById(R.id.menu_header_top_line_View);

        }
    }

    /**
     * Rebuilds topItems (ListView rows) and sideItems (GridView tiles) from the current event;
     * with no event the lists hold only the default Home row and the grid is hidden.
     */
    private void buildMenuItems() {
        Event event = EventManager.getInstance().getEvent();
        Attendee attendee = AttendeeManager.getInstance().getAttendee();
        // Copies the event's list so the loop works on its own ArrayList rather than on the
        // event's collection.
        List<MenuItem> menuItems = event == null ? new ArrayList<MenuItem>() : new ArrayList<>(event.getMenuItems());

        topItems = new ArrayList<>();
        sideItems = new ArrayList<>();

        boolean overwritedHome = false;
        for (MenuItem menuItem : menuItems) {
            MenuType menu = MenuType.getTypeFromString(menuItem.getType());

            // skip menu items of unknown type
            if (menu == null) {
                continue;
            }

            // Attaches the raw API item to the MenuType so adapters and click handlers can later
            // read its payload and custom title.
            menu.setMenuItem(menuItem);
            MenuItemModel item;

            // Overwriting Home
            if (menu.getType() == MenuType.Type.HOME
                    && !TextUtils.isEmpty(menuItem.getCustomTitle())) {
                // A Home item with a custom title is placed first even if invisible, and it stops
                // the default Home from being added after the loop.
                item = new MenuItemModel(new MenuType(MenuType.Type.HOME), R.drawable.ic_menu_home, 0, menuItem.getCustomTitle(), false);
                // Removal before inserting at index 0 is meant to keep a single Home entry at the
                // top; whether a match is found rests on MenuItemModel's equality.
                topItems.remove(item);
                topItems.add(0, item); // put Home to top always
                overwritedHome = true;
                continue;
            }

            if (menuItem.isVisible()) {
                boolean isSwitchEvent = false;
                int unreadCount = 0;
                int icon = menu.getMenuIcon();
                String title = "";
                // Items carrying a payload fall back to the website title string and skip the
                // switch, so their feature flags and unread counts are not set here.
                if (menuItem.hasPayload()) {
                    title = menu.getMenuTitle(DordeRix.getContext().getString(R.string.emb_title_website));
                } else {
                    title = menu.getMenuTitle("");
                    switch (menu.getType()) {
                        case ALERTS:
                            // Feature flags are only ever switched on in this loop, never off, so
                            // a flag stays enabled for the process once any event enabled it.
                            FeatureFlags.setNotificationsEnabled(true);
                            if (attendee != null) {
                                unreadCount = attendee.getUnreadNotificationsCount();
                            }
                            break;
                        case MESSAGES:
                            if (attendee != null) {
                                unreadCount = attendee.getUnreadMessagesCount();
                            }
                            break;
                        case BOOKMARKS:
                            FeatureFlags.setBookmarksEnabled(true);
                            break;
                        case ATTENDEES:
                            FeatureFlags.setAttendeesEnabled(true);
                            break;
                        case SWITCH_EVENT:
                            FeatureFlags.setSwitchEventEnabled(true);
                            isSwitchEvent = true;
                            break;
                    }
                }
                // The "side" position sends an item to the ListView rows, and every other visible
                // item becomes a grid tile; Switch Event is routed here too but ends up as the
                // list footer.
                if (menuItem.getPosition().equals("side") || isSwitchEvent) {
                    if (!isSwitchEvent) {
                        // An icon value of -1 selects the text-only MenuItemModel constructor.
                        item = icon == -1 ? new MenuItemModel(menu, title, unreadCount, false) :
                                new MenuItemModel(menu, icon, unreadCount, title, false);
                        topItems.add(item);
                    } else if (drawerViews.listView.getFooterViewsCount() == 0) {
                        // Add Switch Event row to bottom fixed
                        ViewGroup footerSwitchEventView = (ViewGroup) LayoutInflater.from(DordeRix.getContext()).inflate(R.layout.activity_master_navitagion_drawer_footer, null);
                        ImageView iconView = (ImageView) footerSwitchEventView.findViewById(R.id.menu_item_with_badge_ImageView);
                        TextViewPlus switchEventTitleView = (TextViewPlus) footerSwitchEventView.findViewById(R.id.emb_text_view);
                        int mainColor = EventManager.getInstance().getEventMainColor();
                        int menuDefaultColor = useLightTheme ? DordeRix.getContext().getResources().getColor(R.color.textview_theme_light)
                                : DordeRix.getContext().getResources().getColor(R.color.emb_white);
                        // State order pressed, activated, then 0 as the default state: pressed or
                        // activated draws in the event main color, any other state in the theme
                        // default color.
                        int[] states = new int[]{android.R.attr.state_pressed, android.R.attr.state_activated, 0};
                        // Uses the icon drawable tinted by that state list, so the footer matches
                        // the highlight behaviour of the other rows.
                        Drawable repeatImage = ColorHelper.getInstance().createTintedStateListDrawable(states, R.drawable.selector_ic_menu_switch_event, mainColor, menuDefaultColor);
                        iconView.setImageDrawable(repeatImage);
                        if (!TextUtils.isEmpty(menuItem.getCustomTitle())) {
                            switchEventTitleView.setText(menuItem.getCustomTitle());
                        } else {
                            switchEventTitleView.setText(R.string.emb_title_switch_event);
                        }
                        switchEventTitleView.setTextColor(ColorHelper.getInstance().createColorStateList(states, menuDefaultColor, mainColor));

                        // set onClick
                        footerSwitchEventView.findViewById(R.id.menu_row_item).setOnClickListener(new MenuClickListener(MenuType.Type.SWITCH_EVENT));
                        drawerViews.listView.addFooterView(footerSwitchEventView);
                    }
                } else {
                    item = new MenuItemModel(menu, icon, unreadCount);
                    sideItems.add(item);
                }
            }
        }

        // Without a custom Home the default titled Home row is inserted at index 0, so topItems
        // always begins with Home.
        if (!overwritedHome) {
            MenuItemModel homeItem = new MenuItemModel(new MenuType(MenuType.Type.HOME), R.drawable.ic_menu_home, 0, DordeRix.getContext().getString(R.string.emb_title_home), false);
            topItems.remove(homeItem);
            topItems.add(0, homeItem); // put Home to top always
        }

        if (!sideItems.isEmpty()) {
            // The grid adapter is created only when tiles exist; gridAdapter stays null otherwise,
            // which the null checks in updateActiveState and setMainColor rely on.
            gridAdapter = new MenuAdapter(sideItems);
            drawerViews.gridView.setAdapter(gridAdapter);
            drawerViews.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MenuItemModel clickedItem = sideItems.get(position);
                    // Flagged before the drawer closes so onDrawerClosed will commit the fragment
                    // that loadMenuType stores.
                    markPendingShow();

                    // highlight selected item
                    gridAdapter.setSelectedItem(clickedItem.getMenuItem());

                    // same item selected again: only toggle the drawer
                    if (itemClickListener.selectedType.getType().equals(clickedItem.getMenuItem().getType()) &&
                            position == selectedGridPosition) {
                        toggleDrawer();
                        return;
                    }

                    selectedGridPosition = position;
                    selectedListPosition = -1;

                    // loadMenuType with true toggles the drawer, which is open during a tap, so it
                    // closes and onDrawerClosed performs the switch.
                    loadMenuType(clickedItem.getMenuItem(), true);
                }
            });
        } else {
            // With no tiles the separator line below the grid is hidden as well.
            drawerViews.footerView.setVisibility(View.GONE);
        }

        drawerViews.overlay.setVisibility(View.VISIBLE);

        if (event != null) {
            // The event background is loaded blurred with the radius from ConfigManager; the logo
            // goes into the header badge.
            ProfileFieldBinder.loadImageWithTransform(drawerViews.iconView, event.getBackgroundImage(),
                    ConfigManager.getInstance().getNavigationBlurRadius());
            ImageLoader.loadImage(event.getLogoImage(), drawerViews.badgeImage);
        }
    }

    /**
     * Shows the fragment for type at once, then calls loadMenuType without toggling so the
     * highlight and selected type match; pendingShow is not set, so the drawer closing later does
     * not show it again.
     */
    public void selectMenuType(MenuType type) {
        setupDrawer(type);
        pendingFragment = null;
        FragmentManager fragmentManager = ((ToolbarActivity) DordeRix.getInstance().getCurrentActivity()).getSupportFragmentManager();
        showFragment(fragmentManager, getFragmentForType(type), true);
        loadMenuType(type, false);
    }

    /**
     * Each call creates a new list adapter, a new click listener holding type as the selected
     * entry, and a new toggle registered as a drawer listener.
     */
    private void setupDrawer(@NonNull MenuType type) {
        listAdapter = new MenuListAdapter(topItems, type);
        drawerViews.listView.setAdapter(listAdapter);
        sizeNavigationList();

        final ToolbarActivity activity = (ToolbarActivity) DordeRix.getInstance().getCurrentActivity();
        itemClickListener = new MenuItemClickListener(type);
        drawerViews.listView.setOnItemClickListener(itemClickListener);

        drawerViews.drawerToggle = new ActionBarDrawerToggle(activity,
                drawerViews.drawerLayout,
                0,
                0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Both conditions are needed: pendingFragment alone is set by programmatic loads
                // too, and pendingShow marks a user click.
                if (pendingFragment != null && pendingShow) {
                    showFragment(activity.getSupportFragmentManager(), pendingFragment, true);
                    pendingFragment = null;
                    pendingShow = false;
                }
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }
        };
        drawerViews.drawerLayout.addDrawerListener(drawerViews.drawerToggle);
    }

    /**
     * Because GridView shows only set number if items even if there are more, we need to extend it's height to show all rows
     */
    private void sizeNavigationList() {
        // Heights are only known after layout, so the work runs once in the next global layout
        // pass; the listener removes itself first.
        drawerViews.listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        drawerViews.listView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        int gridHeight = 0;

                        if (!sideItems.isEmpty()) {
                            // rows is one less than the number of grid rows: 7 tiles in 3 columns
                            // gives 7/3 = 2 with remainder 1, so no decrement, and 3 rows are
                            // shown; 6 tiles gives 2, then 1 after the decrement, and 2 rows are
                            // shown.
                            int rows = sideItems.size() / drawerViews.gridView.getNumColumns();
                            // if last line is full and last item too, we don't need extra row (sticks out on view)
                            if (sideItems.size() % drawerViews.gridView.getNumColumns() == 0) {
                                rows--;
                            }
                            if (rows > 0) {
                                // Row height is taken from the first grid child, which assumes
                                // every tile has the same height.
                                int itemHeight = drawerViews.gridView.getChildAt(0).getHeight();
                                // gridHeight becomes (rows + 1) * itemHeight, the full grid; for 7
                                // tiles and 100 px rows that is 300 px, then 200 px after
                                // subtracting the first row.
                                gridHeight = itemHeight + rows * itemHeight;
                                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        gridHeight);
                                drawerViews.gridView.setLayoutParams(layoutParams);
                                gridHeight = gridHeight - itemHeight; // height beyond the first row
                            }
                        }

                        // Compute weight so switch event will be always on the bottom
                        if (FeatureFlags.isSwitchEventEnabled()) {
                            int listViewHeight = 0;
                            int headerViewHeight = 0; // head thumbs
                            int itemHeight = 0; // normal listItem
                            int footerViewHeight = 0; // Switch event

                            // stops at the first row that is not laid out yet, so the footer stays untouched
                            try {
                                listViewHeight = drawerViews.listView.getHeight();
                                // The header height is its laid-out height plus the extra grid
                                // height added above, because the grid resize has not been laid
                                // out yet.
                                headerViewHeight = gridHeight + drawerViews.listView.getChildAt(0).getHeight();
                                itemHeight = drawerViews.listView.getChildAt(1).getHeight(); // typical listItem
                                // Child index topItems.size() + 1 counts the header, so it is the
                                // footer only when every row is currently laid out as a child.
                                footerViewHeight = drawerViews.listView.getChildAt(topItems.size() + 1).getHeight(); // +1 header
                            } catch (NullPointerException ex) {
                                footerViewHeight = 0;
                            }

                            if (footerViewHeight > 0) {
                                // Setting footer view to minimally 1 item height if it fits
                                int allForMain = topItems.size() - 1;
                                // Worked example: list 1600 px, header 600, rows of 100 px, 5
                                // topItems and footer 100 gives 1600 - 600 - 400 - 100 = 500 px
                                // for the footer row.
                                int weight = listViewHeight - headerViewHeight - (itemHeight * allForMain) - footerViewHeight;
                                // If less than one row height remains, the footer falls back to
                                // MATCH_PARENT instead of being squeezed.
                                weight = weight < itemHeight ? ViewGroup.LayoutParams.MATCH_PARENT : weight;
                                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, weight);
                                drawerViews.listView.getChildAt(topItems.size() + 1).setLayoutParams(params);
                                drawerViews.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                        // Requested in every case so the new grid height and footer height are
                        // applied.
                        drawerViews.listView.requestLayout();
                    }
                });
    }

    /**
     * highlight menu item
     */
    public void updateActiveState(@NonNull MenuType type) {
        // Exactly one cached fragment's MenuType ends up active when type matches a cached entry;
        // all others are set inactive.
        for (int i = 0; i < fragmentCache.size(); i++) {
            int k = fragmentCache.keyAt(i);
            if (fragmentCache.get(k).getMenuType().equals(type)) {
                fragmentCache.get(k).getMenuType().setIsActive(true);
            } else {
                fragmentCache.get(k).getMenuType().setIsActive(false);
            }
        }

        if (listAdapter != null) listAdapter.setSelectedMenuType(type);
        if (gridAdapter != null) gridAdapter.setSelectedItem(type);
        // Keeps the list listener's selectedType in step with navigation that did not come from a
        // list click, such as grid taps and back navigation.
        if (itemClickListener != null) itemClickListener.selectedType = type;
    }

    private void markPendingShow() {
        pendingShow = true;
    }

    public void toggleDrawer() {
        if (drawerViews.drawerLayout.isDrawerOpen(drawerViews.toolbarLayout)) {
            drawerViews.drawerLayout.closeDrawer(drawerViews.toolbarLayout);
        } else {
            // The keyboard is hidden before opening so it does not cover the drawer.
            KeyboardUtils.hideKeyboard(drawerViews.drawerLayout);
            drawerViews.drawerLayout.openDrawer(drawerViews.toolbarLayout);
        }
    }

    /**
     * Null-guarded so it can be called before init and returns false then.
     */
    public boolean isDrawerOpen() {
        if (drawerViews != null && drawerViews.drawerLayout != null && drawerViews.toolbarLayout != null) {
            return drawerViews.drawerLayout.isDrawerOpen(drawerViews.toolbarLayout);
        }
        return false;
    }

    /**
     * Adapters are created lazily, so a color set before setupDrawer or with an empty grid only
     * reaches those that exist.
     */
    public void setMainColor(int newColor) {
        if (this.listAdapter != null) {
            this.listAdapter.setMainColor(newColor);
        }

        if (this.gridAdapter != null) {
            this.gridAdapter.setThemeColor(newColor);
        }
    }

    /**
     * Hides everything, moves the tag to the top of backStack, then adds, shows or re-shows the
     * fragment and notifies the callback when callListener is true.
     */
    private void showFragment(@NonNull FragmentManager fragmentManager, @NonNull NavigationFragment fragment, boolean callListener) {
        final String fragmentTag = String.valueOf(MenuType.getIntegerFromMenuType(fragment.getMenuType()));

        hideAllFragments(fragmentManager);

        // make sure there are no tags duplicities
        int found = backStack.search(fragmentTag);
        if (found != -1) {
            removeBackStackTag(fragmentTag); //replace
        }
        backStack.push(fragmentTag);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        // Because the tag was just pushed, this is the fragment cached under that same tag, which
        // can differ from the fragment argument.
        NavigationFragment currentFragment = getCurrentFragment();
        // An already attached fragment with a live view is re-shown and its cache slot refreshed,
        // rather than being added a second time.
        if (currentFragment != null && fragmentManager.findFragmentByTag(fragmentTag) != null &&
                currentFragment.getView() != null) {
            fragmentCache.setValueAt(fragmentCache.indexOfKey(Integer.valueOf(currentFragment.getTag())), currentFragment); // update reference
            fragmentTransaction.show(currentFragment);
        } else {
            // cache fragment
            fragmentCache.put(Integer.valueOf(fragmentTag), fragment);

            fragmentTransaction.remove(currentFragment);
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.master_layout_content_FrameLayout, fragment, fragmentTag);
                fragmentTransaction.addToBackStack(fragmentTag);
            } else {
                fragmentTransaction.show(fragment);
            }
        }

        Logger.debug(TAG, ">>>showFragment:" + fragment.toString());
        // A visible fragment is committed normally; a fragment that is not visible uses
        // commitAllowingStateLoss, and an IllegalStateException from either is only logged.
        if (fragment.isVisible()) {
            try {
                fragmentTransaction.commit();
                Logger.debug(TAG, "fragmentTransaction.commit(); for " + fragment.toString());
            } catch (IllegalStateException exception) {
                Logger.debug(TAG, ">>>>>>>>>>>>>>>>> ERROR while fragmentTransaction.commit(); for " + fragment.toString());
                Logger.debug(TAG, exception.getMessage());
            }
        } else {
            try {
                fragmentTransaction.commitAllowingStateLoss();
                Logger.debug(TAG, "fragmentTransaction.commitAllowingStateLoss(); for " + fragment.toString());
            } catch (IllegalStateException exception) {
                Logger.debug(TAG, ">>>>>>>>>>>>>>>>> ERROR while fragmentTransaction.commitAllowingStateLoss(); for " + fragment.toString());
                Logger.debug(TAG, exception.getMessage());
            }
        }

        // Cleared here so that onDrawerClosed cannot show the same fragment a second time.
        pendingFragment = null;
        if (callListener) {
            callback.onFragmentShown(fragment);
        }
    }

    /**
     * Walks the FragmentManager back stack, whose entry names are the tags used with
     * addToBackStack, and hides each fragment not already hidden, each in its own transaction.
     */
    private void hideAllFragments(@NonNull FragmentManager fragmentManager) {
        final int numberOfFragments = fragmentManager.getBackStackEntryCount();
        FragmentTransaction fragmentTransaction;

        Logger.debug(TAG, "==============================================");
        for (int i = 0; i < numberOfFragments; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(i).getName());

            Logger.debug(TAG, fragment.toString() + " is " + (fragment.isHidden() ? "hidden" : "visible"));

            if (!fragment.isHidden()) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(fragment);

                Logger.debug(TAG, ">>>hideAllFragments:" + fragment.toString());

                if (fragment.isVisible()) {
                    try {
                        fragmentTransaction.commit();
                        Logger.debug(TAG, "fragmentTransaction.commit(); for " + fragment.toString());
                    } catch (IllegalStateException exception) {
                        Logger.debug(TAG, ">>>>>>>>>>>>>>>>> ERROR while fragmentTransaction.commit(); for " + fragment.toString());
                        Logger.debug(TAG, exception.getMessage());
                    }
                } else {
                    try {
                        fragmentTransaction.commitAllowingStateLoss();
                        Logger.debug(TAG, "fragmentTransaction.commitAllowingStateLoss(); for " + fragment.toString());
                    } catch (IllegalStateException exception) {
                        Logger.debug(TAG, ">>>>>>>>>>>>>>>>> ERROR while fragmentTransaction.commitAllowingStateLoss(); for " + fragment.toString());
                        Logger.debug(TAG, exception.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Removes every entry equal to tag ignoring case; tags are numeric strings, so this is a plain
     * match.
     */
    private void removeBackStackTag(String tag) {
        Iterator<String> iterator = backStack.iterator();
        while (iterator.hasNext()) {
            String k = iterator.next();
            if (k.equalsIgnoreCase(tag)) {
                iterator.remove();
            }
        }
    }

    /**
     * Cache data fragments
     */
    private void cacheFragment(int id, @NonNull MenuType type) {
        // Three cases: a missing entry is created, an entry without a payload is replaced only
        // when its class no longer matches the type's class, and a payload entry is replaced on
        // each call.
        if (fragmentCache.get(id) == null) {
            // Create fragment if not exist
            fragmentCache.put(id, MenuType.getFragmentFromType(type));
        } else if (!type.hasPayload()) {
            Class fragmentClass = MenuType.getInstanceClassFromType(type);
            // Renew fragment if class not compatible anymore
            if (!fragmentCache.get(id).getClass().equals(fragmentClass)) {
                fragmentCache.remove(id);
                fragmentCache.put(id, MenuType.getFragmentFromType(type));
            }
        } else {
            // fragments for menu items with a payload are always created anew
            fragmentCache.put(id, MenuType.getFragmentFromType(type));
        }
    }

    /**
     * Get fragment for given type from menu
     */
    @NonNull
    private NavigationFragment getFragmentForType(@NonNull MenuType type) {

        // The same integer is used as cache key and, in string form, as fragment and back-stack
        // tag.
        int id = MenuType.getIntegerFromMenuType(type);
        cacheFragment(id, type);

        return fragmentCache.get(id);
    }

    @Nullable
    public NavigationFragment getCurrentFragment() {
        if (!backStack.isEmpty()) {
            return fragmentCache.get(Integer.valueOf(backStack.peek()));
        }
        return null;
    }

    /**
     * Resolves the fragment for menuType and commits it straight away; showImmediately only
     * decides whether the drawer is toggled too.
     */
    public void navigateTo(@NonNull MenuType menuType, boolean showImmediately) {
        // Only switch when the selection actually differs
        if (getCurrentFragment() == null || !getCurrentFragment().getMenuType().equals(menuType)) {
            // This sets pendingFragment, which showFragment below consumes and then clears.
            loadMenuType(menuType, showImmediately);
            showFragment(((ToolbarActivity) DordeRix.getInstance().getCurrentActivity()).getSupportFragmentManager(), pendingFragment, true);
        }
    }

    public void loadMenuType(MenuType type, boolean showImmediately) {
        updateActiveState(type);
        pendingFragment = getFragmentForType(type);
        if (showImmediately) {
            toggleDrawer();
        }
    }

    /**
     * Commits whatever loadMenuType stored last; pendingFragment must be non-null here, since
     * showFragment takes it as NonNull.
     */
    public void showCurrentFragment(@NonNull FragmentManager fragmentManager) {
        showFragment(fragmentManager, pendingFragment, true);
    }

    /**
     * Pops the top entry and shows Home, or notifies the callback when there is nothing to go back to
     */
    public void popBackStack(@NonNull FragmentManager fragmentManager) {
        if (backStack.isEmpty()) return;
        final int homeTag = MenuType.getIntegerFromMenuType(new MenuType(MenuType.Type.HOME));

        String tag = backStack.peek();
        backStack.pop();

        // get previous element in stack
        if (backStack.size() > 0 && !tag.equals(String.valueOf(homeTag))) {
            // When the popped tag has no fragment in the FragmentManager, only the pop happens and
            // nothing is shown.
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                // The popped fragment is dropped from the cache so the next selection of that type
                // creates a new instance.
                fragmentCache.remove(Integer.valueOf(tag));
                // change state
                fragmentManager.executePendingTransactions();
                // show
                showFragment(fragmentManager, (NavigationFragment) fragmentManager.findFragmentByTag(String.valueOf(homeTag)), true);

                MenuType menuType = MenuType.getTypeFromInteger(homeTag);
                if (menuType != null) {
                    // highlight current menu item
                    updateActiveState(menuType);
                }
            }
        } else {
            // Reached when the stack is now empty or Home itself was popped.
            if (callback != null) {
                callback.onStackEmpty();
            }
        }
    }

    // region : LIFECYCLE DRAWER CALLS

    public void syncDrawerToggle() {
        // Both forward to the toggle only after setupDrawer has created it, so earlier lifecycle
        // calls are ignored.
        if (drawerViews != null && drawerViews.drawerToggle != null) {
            drawerViews.drawerToggle.syncState();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (drawerViews != null && drawerViews.drawerToggle != null) {
            drawerViews.drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    // endregion

    public void setAlertsCount(int alertsCount) {
        updateNotificationCount(alertsCount, MenuType.Type.ALERTS);
    }

    public void setMessagesCount(int unreadMessages) {
        updateNotificationCount(unreadMessages, MenuType.Type.MESSAGES);
    }

    /**
     * Updates only the first matching entry in each list and refreshes that list's adapter; before
     * init both lists are null and nothing happens.
     */
    private void updateNotificationCount(int notificationCount, MenuType.Type type) {
        if (topItems != null) {
            for (MenuItemModel menuItemModel : topItems) {
                if (menuItemModel.getMenuItem().getType().equals(type)) {
                    menuItemModel.setNotifications(notificationCount);
                    if (listAdapter != null) listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (sideItems != null) {
            for (MenuItemModel menuItemModel : sideItems) {
                if (menuItemModel.getMenuItem().getType().equals(type)) {
                    menuItemModel.setNotifications(notificationCount);
                    if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    // click listener for the drawer list
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {

        private MenuType selectedType;

        public MenuItemClickListener(@NonNull MenuType type) {
            selectedType = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions past the rows, such as the Switch Event footer, fall outside
            // 0..topItems.size()-1 and are ignored here.
            int newPosition = position - 1; //because of listview header
            if (newPosition >= 0 && newPosition < topItems.size()) {
                // Tapping the row that is already selected only opens or closes the drawer instead
                // of reloading its fragment.
                if (topItems.get(newPosition).getMenuItem().getType().equals(selectedType.getType()) &&
                        newPosition == selectedListPosition) {
                    toggleDrawer();
                    return;
                }
                selectedListPosition = newPosition;
                selectedGridPosition = -1;

                MenuType menuType = topItems.get(newPosition).getMenuItem();

                // Indexes above the number of MenuType.Type constants only toggle the drawer.
                if (newPosition <= MenuType.Type.values().length && newPosition >= 0) {
                    // handle case of external browser
                    if (menuType.hasPayload() && menuType.getType().equals(MenuType.Type.WEBSITE) &&
                            menuType.getMenuItem().getPayload() instanceof MenuItemWebsitePayload &&
                            ((MenuItemWebsitePayload) menuType.getMenuItem().getPayload()).isOpenInExternalBrowser()) {
                        IntentHelper.openInBrowser(DordeRix.getContext(), ((MenuItemWebsitePayload) menuType.getMenuItem().getPayload()).getUrl());
                    } else {
                        selectedType = menuType;
                        if (callback != null) {
                            // The callback is told before the fragment is loaded, and only list
                            // clicks report here; grid clicks do not.
                            callback.onMenuTypeChanged(selectedType);
                        }
                        markPendingShow();
                        // The drawer is open during the tap, so toggling closes it and
                        // onDrawerClosed shows the fragment because pendingShow was just set.
                        loadMenuType(menuType, true);
                    }
                } else {
                    toggleDrawer();
                }
            }
        }
    }

    public interface NavigationCallback {

        /**
         * called when back navigation has no other menu entry to go to
         */
        void onStackEmpty();

        /**
         * Called after each showFragment, with the fragment that was passed in to be shown.
         */
        void onFragmentShown(@NonNull NavigationFragment fragment);

        /**
         * Called only from list row clicks that switch the selection, before the drawer closes.
         */
        void onMenuTypeChanged(@NonNull MenuType type);
    }
}
