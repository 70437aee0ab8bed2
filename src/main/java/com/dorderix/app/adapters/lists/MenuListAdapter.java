/*
 * Binds each side-menu entry from a MenuItemModel list into a reused menu_row_item view and marks
 * the row matching the current selection as activated. getView creates or reuses a
 * NavigationHolder, then sets a state-tinted icon, label colour, notification badge and divider
 * for the row. The selected MenuType and main colour are shared by all rows, and their setters
 * re-render the list through notifyDataSetChanged.
 */
package com.dorderix.app.adapters.lists;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Adapter for the side menu rows.
 */
public class MenuListAdapter extends BaseAdapter {
    /**
     * State list handed to the ColorHelper builders for both the icon drawable and the label
     * colours, so icon and text react to the same pressed and activated states.
     */
    private final int[] stateSet = {android.R.attr.state_pressed, android.R.attr.state_activated, 0};
    private final List<MenuItemModel> items;
    /**
     * Entry the menu treats as current; getView compares every row against it to decide the
     * activated state.
     */
    private MenuType selectedMenuType;
    private int mainColor;
    private Resources resources;

    public MenuListAdapter(List<MenuItemModel> items, MenuType menuType) {
        this.items = items;
        this.selectedMenuType = menuType;
        // Captured once at construction from the current event; setMainColor is the only way to
        // change it afterwards.
        this.mainColor = EventManager.getInstance().getEventMainColor();
        this.resources = DordeRix.getAppContext().getResources();
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty menu.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NavigationHolder holder;

        // The holder stored as the view tag caches the child lookups, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new NavigationHolder();
            LayoutInflater vi = LayoutInflater.from(DordeRix.getAppContext());
            convertView = vi.inflate(R.layout.menu_row_item, parent, false);
            holder.sidebar = (ViewGroup) convertView.findViewById(R.id.emb_layout_wrapper);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.menu_item_with_badge_ImageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.emb_text_view);
            holder.usernameView = (TextViewPlus) convertView.findViewById(R.id.menu_item_with_badge_TextView);
            holder.separator = convertView.findViewById(R.id.vSeparator);
            convertView.setTag(holder);
        } else {
            holder = (NavigationHolder) convertView.getTag();
        }

        final MenuItemModel item = items.get(position);

        // The light event theme uses the light-theme text colour; any other theme uses white.
        final int textColor = ConfigManager.getInstance().isEventLightTheme() ? resources.getColor(R.color.textview_theme_light) : resources.getColor(R.color.emb_white);
        // A row gets an icon only when the id is not the -1 marker and the model reports that it
        // has one.
        if (item.getIcon() != -1 && item.hasIcon()) {
            holder.avatarImage.setImageDrawable(ColorHelper.getInstance().createTintedStateListDrawable(stateSet,
                    item.getIcon(), mainColor, textColor));
        }

        MenuType menuType = item.getMenuItem();
        // Entries with a payload can share one MenuType, so they match the selection only when
        // type, custom icon and custom title are all equal; for example, two payload entries of
        // the same type with different titles never highlight together.
        if (menuType.hasPayload() && selectedMenuType.hasPayload()) {
            boolean equalType = menuType.getType().equals(selectedMenuType.getType());
            boolean equalIcon = menuType.getMenuItem().getCustomIcon().equals(selectedMenuType.getMenuItem().getCustomIcon());
            boolean equalLabel = menuType.getMenuItem().getCustomTitle().equals(selectedMenuType.getMenuItem().getCustomTitle());
            holder.sidebar.setActivated(equalType && equalIcon && equalLabel && selectedMenuType.isActive());
        } else {
            // Entries without a payload match by MenuType equality, and nothing is highlighted
            // while the selection is inactive.
            holder.sidebar.setActivated(menuType.equals(selectedMenuType) && selectedMenuType.isActive());
        }

        holder.nameView.setText(item.getText());
        holder.nameView.setTextColor(ColorHelper.getInstance().createColorStateList(stateSet, textColor, mainColor));

        EventViewHelper.getInstance().showBadge(holder.usernameView, item.getNotifications());

        if (item.hasDivider()) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Redraws the visible rows so that the activated highlight moves to the new selection.
     */
    public void setSelectedMenuType(MenuType selectedMenuType) {
        this.selectedMenuType = selectedMenuType;
        notifyDataSetChanged();
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
        notifyDataSetChanged();
    }
}
