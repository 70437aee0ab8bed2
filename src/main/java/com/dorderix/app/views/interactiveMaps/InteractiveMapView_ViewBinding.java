/*
 * Connects InteractiveMapView's two LinearLayout fields to views in the inflated layout by
 * resource id. Utils.findRequiredViewAsType fails if either view is missing or has another type.
 * Unbinding nulls both fields.
 */
package com.dorderix.app.views.interactiveMaps;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

/**
 * Bindings for InteractiveMapView
 */
public class InteractiveMapView_ViewBinding implements Unbinder {

    private InteractiveMapView target;

    public InteractiveMapView_ViewBinding(InteractiveMapView target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.view_interactive_map_container_LinerLayout, "field 'mContainer'", LinearLayout.class);
        target.mLoadingLinearLayout = Utils.findRequiredViewAsType(source, R.id.view_interactive_map_loading_LinerLayout, "field 'mLoadingLinearLayout'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        InteractiveMapView target = this.target;
        if (target == null) {
            // Unbinding can happen only once; a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target reference is cleared before the fields, so a later unbind call throws.
        this.target = null;

        target.mContainer = null;
        target.mLoadingLinearLayout = null;
    }
}
