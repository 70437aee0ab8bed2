/*
 * Abstract binding for a row bound to a ThemeColorViewModel. Subclasses keep the item in mItem
 * through setItem and bind it onto rootLayout and the other views they map.
 */
package com.dorderix.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.dorderix.app.ui.color.ThemeColorViewModel;

public abstract class CardItemBinding extends android.databinding.ViewDataBinding {

    protected ThemeColorViewModel mItem;
    public final LinearLayout rootLayout;

    protected CardItemBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout rootLayout
        ) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
    public abstract void setItem(ThemeColorViewModel Item);
}
