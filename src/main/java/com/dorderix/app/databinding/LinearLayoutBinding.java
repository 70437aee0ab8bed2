/*
 * Abstract binding with no views or variables. It only passes the component, root and local field
 * count to ViewDataBinding.
 */
package com.dorderix.app.databinding;

import android.view.View;

public abstract class LinearLayoutBinding extends android.databinding.ViewDataBinding {

    protected LinearLayoutBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
    }
}
