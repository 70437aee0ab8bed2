/*
 * Abstract binding for the wrapper_button layout that exposes its Button, with static inflate
 * helpers that return the concrete binding the layout produces.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorderix.ecommerce.R;

public abstract class ButtonWrapperBinding extends android.databinding.ViewDataBinding {

    public final Button button;

    protected ButtonWrapperBinding(Object bindingComponent, View root, int localFieldCount
        , Button button
        ) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.button = button;
    }

    /**
     * Delegates using the default component held by DataBindingUtil.
     */
    public static ButtonWrapperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ButtonWrapperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The result is cast to this type. A component argument that is not a DataBindingComponent
        // fails with ClassCastException.
        return (ButtonWrapperBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.wrapper_button, root, attachToRoot, (android.databinding.DataBindingComponent) component);
    }
}
