/*
 * Binds the event row holder's twelve view fields to views found by id in the row layout, and
 * clears them on unbind. The constructor looks up each view under `source` and casts it to the
 * field's type. The quoted field name is used in ButterKnife's exception when an id is missing or
 * a view has the wrong class. After `unbind`, the holder no longer refers to any row view, and the
 * binding no longer refers to the holder.
 */
package com.dorderix.app.adapters.lists;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class SelectEventRVAdapter$SelectEventViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled; nulled in `unbind` so a repeated `unbind` can be detected.
     */
    private SelectEventRVAdapter.SelectEventViewHolder target;

    public SelectEventRVAdapter$SelectEventViewHolder_ViewBinding(
            SelectEventRVAdapter.SelectEventViewHolder target, View source) {
        this.target = target;

        // Requested as `ViewGroup` rather than a concrete layout class, so any container type in
        // the row layout satisfies the cast.
        target.flLogoContainer =
                Utils.findRequiredViewAsType(source, R.id.flLogoContainer, "field 'flLogoContainer'",
                        ViewGroup.class);
        target.tvEventName =
                Utils.findRequiredViewAsType(source, R.id.tvEventName, "field 'tvEventName'", TextViewPlus.class);
        target.tvEventPlace =
                Utils.findRequiredViewAsType(source, R.id.tvEventPlace, "field 'tvEventPlace'",
                        TextViewPlus.class);
        target.tvEventDate =
                Utils.findRequiredViewAsType(source, R.id.tvEventDate, "field 'tvEventDate'", TextViewPlus.class);
        target.ivHeaderList = Utils.findRequiredViewAsType(source, R.id.ivHeaderList, "field 'ivHeaderList'",
                ImageView.class);
        target.tvHeaderList =
                Utils.findRequiredViewAsType(source, R.id.tvHeaderList, "field 'tvHeaderList'", TextViewPlus.class);
        target.llSelectEventTitle =
                Utils.findRequiredViewAsType(source, R.id.llSelectEventTitle, "field 'llSelectEventTitle'",
                        ViewGroup.class);
        // The id and field names differ here: `selectEventContainer` fills `container`. The quoted
        // text names the field, so an error points at the holder member.
        target.container =
                Utils.findRequiredViewAsType(source, R.id.selectEventContainer, "field 'container'",
                        ViewGroup.class);
        // Likewise `selectEventDateContainer` maps to `dateContainer`; the adapter toggles this
        // group's visibility per row.
        target.dateContainer =
                Utils.findRequiredViewAsType(source, R.id.selectEventDateContainer, "field 'dateContainer'",
                        ViewGroup.class);
        target.placeContainer =
                Utils.findRequiredViewAsType(source, R.id.selectEventPlaceContainer, "field 'placeContainer'",
                        ViewGroup.class);
        // `ivSelectEventDate` maps to `ivEventDate`; the description string again uses the field
        // name.
        target.ivEventDate = Utils.findRequiredViewAsType(source, R.id.ivSelectEventDate, "field 'ivEventDate'",
                ImageView.class);
        target.ivEventLogo =
                Utils.findRequiredViewAsType(source, R.id.ivEventLogo, "field 'ivEventLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelectEventRVAdapter.SelectEventViewHolder target = this.target;
        // Throws on a repeated call so a double release is not hidden.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared; the local `target` keeps the
        // holder reachable for the loop of null assignments below.
        this.target = null;

        target.flLogoContainer = null;
        target.tvEventName = null;
        target.tvEventPlace = null;
        target.tvEventDate = null;
        target.ivHeaderList = null;
        target.tvHeaderList = null;
        target.llSelectEventTitle = null;
        target.container = null;
        target.dateContainer = null;
        target.placeContainer = null;
        target.ivEventDate = null;
        target.ivEventLogo = null;
    }
}
