/*
 * Public-field holder for the navigation UI, with no logic or initialization. It covers the
 * profile avatar and text views, an icon with a count, and the drawer layout with its action bar
 * toggle. It also holds the sidebar and content containers, plus grid, list, toolbar, overlay and
 * footer views. Fields stay null until other code assigns them.
 */
package com.dorderix.app.views.navigation;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blissapplications.android.views.TextViewPlus;

public class NavigationHolder {
    public ImageView avatarImage;
    public TextViewPlus usernameView;
    public TextView nameView;
    public TextView bioView;

    public ImageView iconView;
    public TextView countView;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public ViewGroup sidebar;
    public ViewGroup contentContainer;
    public View separator;
    public ImageView badgeImage;
    public View overlay;
    public GridView gridView;
    public ListView listView;
    public RelativeLayout toolbarLayout;
    public View footerView;
}
