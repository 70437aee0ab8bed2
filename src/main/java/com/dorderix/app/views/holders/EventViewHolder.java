/*
 * Holds references to an event row's views as public fields with no logic. These are the layout
 * sections, avatar, text fields, separators and badge area. Callers assign and read them directly,
 * and any field stays null until assigned.
 */
package com.dorderix.app.views.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blissapplications.android.views.TextViewPlus;

public class EventViewHolder {

    public RelativeLayout headerLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout footerLayout;
    public RelativeLayout footerExtra;
    public RelativeLayout extraLayout;
    public RelativeLayout actionsLayout;

    public ImageView avatarImage;
    public TextViewPlus titleView;
    public TextViewPlus subtitleView;
    public TextViewPlus dateView;
    public TextViewPlus countView;
    public TextViewPlus priceView;
    public View separator;
    public View divider1, divider2, divider3;
    public RelativeLayout badgeLayout;
}
