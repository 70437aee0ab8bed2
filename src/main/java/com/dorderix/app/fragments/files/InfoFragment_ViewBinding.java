/*
 * Connects InfoFragment's package-visible view fields to views found by id inside source, and
 * clears them again on unbind. Each lookup uses Butterknife's findRequiredViewAsType, which throws
 * if the id is missing or the view has the wrong type and names the field in its message. unbind
 * works once; a second call throws IllegalStateException because target is already null.
 */
package com.dorderix.app.fragments.files;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class InfoFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so that the fields can be nulled; null means the fragment is already
     * unbound.
     */
    private InfoFragment target;

    public InfoFragment_ViewBinding(InfoFragment target, View source) {
        this.target = target;

        target.lvInfo = Utils.findRequiredViewAsType(source, R.id.info_list_view, "field 'lvInfo'", RecyclerView.class);
        target.ivExpandMap = Utils.findRequiredViewAsType(source, R.id.ivExpandMap, "field 'ivExpandMap'", ImageView.class);
        target.ivLogoUpperMask = Utils.findRequiredViewAsType(source, R.id.ivUpperMask, "field 'ivLogoUpperMask'", ImageView.class);
        target.rlExpandMapContainer = Utils.findRequiredViewAsType(source, R.id.rlExpandMapContainer, "field 'rlExpandMapContainer'", ViewGroup.class);
        target.rlGetDirections = Utils.findRequiredViewAsType(source, R.id.rlGetDirections, "field 'rlGetDirections'", ViewGroup.class);
        target.ivGetDirections = Utils.findRequiredViewAsType(source, R.id.ivGetDirections, "field 'ivGetDirections'", ImageView.class);
        target.tvGetDirections = Utils.findRequiredViewAsType(source, R.id.tvGetDirections, "field 'tvGetDirections'", TextViewPlus.class);
    }

    @Override
    public void unbind() {
        InfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any repeated unbind fails at the check above.
        this.target = null;

        // Nulling the fields drops the fragment's references to the views, so it does not keep a
        // destroyed view hierarchy alive.
        target.lvInfo = null;
        target.ivExpandMap = null;
        target.ivLogoUpperMask = null;
        target.rlExpandMapContainer = null;
        target.rlGetDirections = null;
        target.ivGetDirections = null;
        target.tvGetDirections = null;
    }
}
