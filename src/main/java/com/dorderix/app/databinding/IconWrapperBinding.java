/*
 * Abstract binding for the wrapper_icon layout that exposes its ImageView, with static inflate
 * helpers that return the concrete binding the layout produces.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorderix.ecommerce.R;

public abstract class IconWrapperBinding extends android.databinding.ViewDataBinding {

    public final ImageView icon;

    protected IconWrapperBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView icon
        ) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.icon = icon;
    }

    public static IconWrapperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static IconWrapperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The result is cast to this type. A component that is not a DataBindingComponent fails
        // with ClassCastException.
        return (IconWrapperBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.wrapper_icon, root, attachToRoot, (android.databinding.DataBindingComponent) component);
    }
}
