/*
 * Public-field holder for a card's views: container, icon, title and subtitle, with no logic.
 */
package com.dorderix.app.views.holders;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CardHolder {

    public RelativeLayout container;
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
}
