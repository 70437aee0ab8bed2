/*
 * Public-field holder for a tags area: the flexbox that lays tags out, a label, and a list of
 * CardHolder entries.
 */
package com.dorderix.app.views.holders;

import com.blissapplications.android.views.TextViewPlus;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class TagsHolder {

    public FlexboxLayout tagsLayout;
    public TextViewPlus label;
    public List<CardHolder> tags;
}
