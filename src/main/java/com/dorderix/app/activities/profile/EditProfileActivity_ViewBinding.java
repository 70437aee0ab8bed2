/*
 * Binds the profile screen's views into the activity's package-visible fields by resource id, and
 * clears them again on unbind. The constructor looks up every view as its required type. Unbind
 * nulls the same fields and drops the target, so a second call throws IllegalStateException.
 */
package com.dorderix.app.activities.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
    private EditProfileActivity target;

    /**
     * findRequiredViewAsType fails when a view is missing or of the wrong type; the description
     * string names the field in that error.
     */
    public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
        this.target = target;

        target.ivChangePhoto = Utils.findRequiredViewAsType(source, R.id.ivChangePhoto, "field 'ivChangePhoto'", RoundedImageView.class);
        target.tvChangePhoto = Utils.findRequiredViewAsType(source, R.id.tvChangePhoto, "field 'tvChangePhoto'", TextViewPlus.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditTextPlus.class);
        target.etProfessionalHeadline = Utils.findRequiredViewAsType(source, R.id.etProfessionalHeadline, "field 'etProfessionalHeadline'", EditTextPlus.class);
        target.etCurrentJob = Utils.findRequiredViewAsType(source, R.id.etCurrentJob, "field 'etCurrentJob'", EditTextPlus.class);
        target.etWebsite = Utils.findRequiredViewAsType(source, R.id.etWebsite, "field 'etWebsite'", EditTextPlus.class);
        target.etSummary = Utils.findRequiredViewAsType(source, R.id.etSummary, "field 'etSummary'", EditTextPlus.class);
        target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditTextPlus.class);
    }

    @Override
    public void unbind() {
        EditProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivChangePhoto = null;
        target.tvChangePhoto = null;
        target.etName = null;
        target.etProfessionalHeadline = null;
        target.etCurrentJob = null;
        target.etWebsite = null;
        target.etSummary = null;
        target.etCompany = null;
    }
}
