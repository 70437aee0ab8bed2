/*
 * Builds the navigation menu rows from a list of MenuItemModel. Each row gets an optional icon,
 * tinted for the pressed and activated states, and a notification badge on its text view. The row
 * whose MenuType matches the current selection is marked activated. setSelectedItem and
 * setThemeColor both redraw the list, so the highlight and tint follow the latest values. The item
 * list is used as given and read on every getView.
 */
package com.dorderix.app.adapters.menu;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventViewHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.MenuItemModel;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.navigation.NavigationHolder;
import com.dorderix.ecommerce.R;

import java.util.List;

/**
 * MenuAdapter is the adapter for the menu list
 */
public class MenuAdapter extends BaseAdapter {

    private final List<MenuItemModel> items;
    /**
     * Dereferenced in every getView, so setSelectedItem must be called before the list is first
     * drawn.
     */
    private MenuType selectedItem;

    /**
     * Starts as the event main color and can be replaced through setThemeColor.
     */
    private int themeColor;
    private Resources resources;

    public MenuAdapter(List<MenuItemModel> items) {
        this.items = items;

        this.themeColor = EventManager.getInstance().getEventMainColor();
        this.resources = DordeRix.getAppContext().getResources();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationHolder holder;

        View view;
        if (convertView == null) {
            holder = new NavigationHolder();
            view = LayoutInflater.from(DordeRix.getAppContext()).inflate(R.layout.menu_header_item_holder, parent, false);

            holder.avatarImage = (ImageView) view.findViewById(R.id.menu_item_with_badge_ImageView);
            holder.usernameView = (TextViewPlus) view.findViewById(R.id.menu_item_with_badge_TextView);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NavigationHolder) view.getTag();
        }

        MenuItemModel menuItemModel = items.get(position);
        // An icon value of -1, or hasIcon returning false, clears the image, so a recycled row
        // never keeps a previous row's icon.
        if (menuItemModel.getIcon() != -1 && menuItemModel.hasIcon()) {
            ColorHelper colorHelper = ColorHelper.getInstance();
            // The second color is the light-theme text color when ConfigManager reports a light
            // event theme, and white otherwise.
            StateListDrawable tintedIcon = colorHelper.createTintedStateListDrawable(stateAttrs, menuItemModel.getIcon(), themeColor,
                    ConfigManager.getInstance().isEventLightTheme() ? resources.getColor(R.color.textview_theme_light) : resources.getColor(R.color.emb_white));

            holder.avatarImage.setImageDrawable(tintedIcon);
        } else {
            holder.avatarImage.setImageDrawable(null);
        }

        // Setting list item selected in case of payload
        final MenuType menuType = menuItemModel.getMenuItem();
        // Items with a payload are compared field by field: same type, same custom icon and same
        // custom title. Other items use MenuType equality. Either way, an inactive selection
        // leaves every row unactivated.
        if (menuType.hasPayload() && selectedItem.hasPayload()) {
            boolean isSameType = menuType.getType().equals(selectedItem.getType());
            boolean sameImage = menuType.getMenuItem().getCustomIcon().equals(selectedItem.getMenuItem().getCustomIcon());
            boolean sameTitle = menuType.getMenuItem().getCustomTitle().equals(selectedItem.getMenuItem().getCustomTitle());
            holder.avatarImage.setActivated(isSameType && sameImage && sameTitle && selectedItem.isActive());
        } else {
            holder.avatarImage.setActivated(menuType.equals(selectedItem) && selectedItem.isActive());
        }

        // Setting notifications if any
        EventViewHelper.getInstance().showBadge(holder.usernameView, menuItemModel.getNotifications());

        return view;
    }

    private final int stateAttrs[] = new int[]{
            android.R.attr.state_pressed,
            android.R.attr.state_activated,
            0
    };

    /**
     * Each call redraws all rows, since any row may gain or lose the activated mark.
     */
    public void setSelectedItem(MenuType selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        notifyDataSetChanged();
    }

}
