/*
 * Binds the brand header holder's view fields to views found by id in the header layout, and
 * clears them again on unbind. The constructor fills each field from `source` with ButterKnife's
 * `Utils` lookups. Each lookup passes a field description that ButterKnife puts in the exception
 * it throws when the view is absent or has the wrong type. `unbind` nulls each field and can only
 * run once per binding.
 */
package com.dorderix.app.adapters.lists;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectEventRVAdapter$BrandHeaderViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled; `unbind` sets it to null, which lets a second `unbind` call be
     * detected.
     */
    private SelectEventRVAdapter.BrandHeaderViewHolder target;

    public SelectEventRVAdapter$BrandHeaderViewHolder_ViewBinding(
            SelectEventRVAdapter.BrandHeaderViewHolder target, View source) {
        this.target = target;

        target.mUserContainer =
                Utils.findRequiredViewAsType(source,
                        R.id.view_select_event_user_container_LinearLayout,
                        "field 'mUserContainer'", LinearLayout.class);
        target.mUserRoundedImageView = Utils.findRequiredViewAsType(source,
                R.id.view_select_event_header_user_RoundedImageView,
                "field 'mUserRoundedImageView'", RoundedImageView.class);
        target.mUserNameTextView =
                Utils.findRequiredViewAsType(source,
                        R.id.view_select_event_header_username_TextViewPlus,
                        "field 'mUserNameTextView'", TextView.class);
        target.mBrandContainer =
                Utils.findRequiredViewAsType(source,
                        R.id.view_select_event_brand_container_LinearLayout,
                        "field 'mBrandContainer'", LinearLayout.class);
        // Looked up with `findRequiredView` and no cast, matching the holder's plain `View` field,
        // which only gets a click listener.
        target.mWebsiteLabel = Utils.findRequiredView(source,
                R.id.view_select_event_header_website_TextViewPlus,
                "field 'mWebsiteLabel'");
        target.mCodeTextView =
                Utils.findRequiredViewAsType(source,
                        R.id.view_select_event_header_event_code_TextViewPlus,
                        "field 'mCodeTextView'", TextView.class);
        // The edit-text id is bound as `TextView` because that is the holder's declared field
        // type; the holder reads typed text through `getText`.
        target.mCodeEditText =
                Utils.findRequiredViewAsType(source,
                        R.id.view_select_event_header_event_code_EditTextPlus,
                        "field 'mCodeEditText'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectEventRVAdapter.BrandHeaderViewHolder target = this.target;
        // A second `unbind` throws rather than passing without effect, so a double release shows
        // up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first; the local copy is then used to clear the
        // holder's fields.
        this.target = null;

        target.mUserContainer = null;
        target.mUserRoundedImageView = null;
        target.mUserNameTextView = null;
        target.mBrandContainer = null;
        target.mWebsiteLabel = null;
        target.mCodeTextView = null;
        target.mCodeEditText = null;
    }
}
